/*
 * Base for the live and playback presenters: it holds the activity and the view source and tracks
 * only whether full screen is open, which start sets, stop clears and isRunning reports.
 * Subclasses override start, stop and release and call these to keep the flag in step.
 */
package com.dradenor.yike.mvp.plugin.camerafull.presenter;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.plugin.camerafull.view.CameraFullView;

public abstract class CameraFullPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LiveBaseActivity activity;
    protected CameraFullView cameraView;
    protected boolean isOpened;

    public CameraFullPresenter(LiveBaseActivity activity, CameraFullView cameraView) {
        this.activity = activity;
        this.cameraView = cameraView;
    }

    public void start()
    {
        this.isOpened = true;
    }

    public void stop()
    {
        this.isOpened = false;
    }

    public boolean isRunning(){
        return isOpened;
    }

    public void release()
    {
    }

}
