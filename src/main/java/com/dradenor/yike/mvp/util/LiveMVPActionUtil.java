/*
 * Routed service at "/mvp/live_mvp_action" that restarts video playback for activities
 * implementing MvpHost by stopping and then starting the host's video presenter.
 */
package com.dradenor.yike.mvp.util;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.router.service.LiveMVPActionService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@Route(path = "/mvp/live_mvp_action")
public class LiveMVPActionUtil implements LiveMVPActionService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void releaseVideo(Activity activity) {
        // Returns early for a patched call or for an activity that is not an MvpHost; instanceof
        // is false for null, so a null activity also returns here.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50573, new Class[]{Activity.class}, Void.TYPE).isSupported || !(activity instanceof MvpHost)) {
            return;
        }
        MvpHost host = (MvpHost) activity;
        MvpVideoPlayerPresenter videoPresenter = host.getController().getVideoPresenter();
        // The presenter may be null, and then nothing is restarted; stop runs before start so
        // playback begins again from a stopped state.
        if (videoPresenter != null) {
            videoPresenter.stopPlayback();
            videoPresenter.startPlayback();
        }
    }
}
