/*
 * Base for the playback fragments. onCreate records a static start time, takes the host activity
 * and its playback data, and creates the view-state helper; subclasses then build their views and
 * implement the abstract container, page and control accessors. The public fields pptPlugin,
 * playbackHost, viewHelper and isFullScreen are the state that subclasses set and read. The
 * default switchFullScreen and the student stage hooks only log.
 */
package com.dradenor.yike.mvp.playback.page;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.control.PlaybackController;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.view.state.ViewStateManager;

import java.util.ArrayList;

public abstract class MvpPlayBackBaseFragment extends LiveBaseFragment {
    /**
     * Shared by all instances and overwritten on each onCreate; subclasses log elapsed times
     * against it.
     */
    public static long startTime;
    public static ChangeQuickRedirect changeQuickRedirect;
    protected MvpPlayBackActivity activity;
    public PPTPlugin pptPlugin;
    public PlaybackData playbackHost;
    public ViewStateManager viewHelper;
    /**
     * Starts false; subclasses flip it in switchFullScreen and use it to choose their layout.
     */
    public boolean isFullScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42584, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            startTime = System.currentTimeMillis();
            // The host must be an MvpPlayBackActivity, otherwise the cast throws
            // ClassCastException; the playback data comes from that activity.
            MvpPlayBackActivity mvpPlayBackActivity = (MvpPlayBackActivity) getBaseActivity();
            this.activity = mvpPlayBackActivity;
            this.playbackHost = mvpPlayBackActivity.getPlaybackInfo();
            initViewHelper();
        }
    }

    private void initViewHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Built in onCreate so that subclass view setup, which uses viewHelper, finds it already
        // in place.
        this.viewHelper = new ViewStateManager(getActivity());
    }

    public MvpPlayBackActivity getPlaybackActivity() {
        return this.activity;
    }

    /**
     * Logs the concrete subclass name and does nothing else.
     */
    public void onReplaced() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42586, new Class[0], Void.TYPE).isSupported) {
            this.logger.e(getClass().getSimpleName() + "被替换！");
        }
    }

    public abstract PlaybackController getPlaybackControl();

    public abstract ViewGroup getLiveContainer();

    public abstract ViewGroup getCameraContainer();

    public abstract ViewGroup getPageView(int pageId);

    public abstract boolean isCameraFullScreen();

    /**
     * The default only logs; subclasses override it to do the actual layout switch.
     */
    public void switchFullScreen(ImageView picture) {
        if (!PatchProxy.proxy(new Object[]{picture}, this, changeQuickRedirect, false, 42587, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            this.logger.e("switchFullScreen");
        }
    }

    /**
     * Only logs the event; neither the position list nor the callback is used here.
     */
    public void onStudentStageOn(ArrayList<PkStageOnActionBean.PositionBean> positionInfoList, Callback callback) {
        if (!PatchProxy.proxy(new Object[]{positionInfoList, callback}, this, changeQuickRedirect, false, 42588, new Class[]{ArrayList.class, Callback.class}, Void.TYPE).isSupported) {
            this.logger.e("studentStageOn");
        }
    }

    /**
     * Only logs the event; the callback is never invoked here.
     */
    public void onStudentOffStage(Callback callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 42589, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            this.logger.e("studentOffStage");
        }
    }
}
