/*
 * Wraps one full-screen-camera presenter in a plugin whose lifecycle follows the activity. The
 * constructor picks the playback or the live presenter once from isPlayback, and start, stop and
 * the running check all forward to it. onDestroy releases the presenter after the base class's own
 * teardown. Signal handlers are registered and unregistered through this plugin, and
 * CameraFullSignalHandler turns incoming start and stop signals into calls on
 * startCameraFullScreen and stopCameraFullScreen.
 */
package com.dradenor.yike.mvp.plugin.camerafull;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.camerafull.presenter.CameraFullPresenter;
import com.dradenor.yike.mvp.plugin.camerafull.presenter.LiveCameraFullPresenterV2;
import com.dradenor.yike.mvp.plugin.camerafull.presenter.PlaybackCameraFullPresenter;
import com.dradenor.yike.mvp.plugin.camerafull.view.CameraFullView;

public class CameraFullScreenPlugin extends PluginPresenterV2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor to one of two subclasses; both branches assign it, so the null
     * checks below only matter if a patch replaces the constructor path.
     */
    private CameraFullPresenter presenter;

    public CameraFullScreenPlugin(LiveBaseActivity activity, CameraFullView cameraView, boolean isPlayback) {
        super(activity);
        if(isPlayback){
            presenter = new PlaybackCameraFullPresenter(activity, cameraView);
        }else {
            presenter = new LiveCameraFullPresenterV2(activity, cameraView);
        }
    }

    /** Starts taking the room's full-screen camera signals through {@code handler}. */
    public void addSignalHandler(BaseSignalConsumer handler) {
        handler.register();
    }

    /**
     * Counterpart of addSignalHandler; pass the same handler to stop its signals reaching the
     * plugin.
     */
    public void removeSignalHandler(BaseSignalConsumer handler) {
        handler.unregister();
    }

    public void startCameraFullScreen(){
        // When a patch is installed for this method, PatchProxy reports it supported and the
        // patched code replaces this body, so nothing below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(presenter != null){
            presenter.start();
        }
    }

    public void stopCameraFullScreen(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(presenter != null){
            presenter.stop();
        }
    }

    public boolean isCameraFullScreen(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44097, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reads the presenter's isOpened flag, which start sets and stop clears; false when there
        // is no presenter.
        return presenter != null ? presenter.isRunning() : false;
    }

    /** Same as {@link #isCameraFullScreen()}. */
    public boolean isFullScreen() {
        return isCameraFullScreen();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 44098, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base teardown runs first, then the presenter's release, which for the live presenter
        // removes its full-screen container and for playback does nothing extra.
        super.onDestroy(owner);
        if(presenter != null){
            presenter.release();
        }
    }
}
