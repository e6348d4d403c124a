/*
 * Runs the steps tied to reporting live time. It asks the MVP service to switch to state type 1,
 * clears the playback cache and marks that a room has been entered. Each service is looked up
 * through ARouter and skipped if none is registered, so a missing service does not stop the later
 * steps, and StepManager.hasEnterRoom is set in every case.
 */
package com.dradenor.yike.mvp.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.ILiveTimeService;
import com.syronix.airclass.services.in.IPlaybackCacheServie;
import com.syronix.airclass.services.in.mvp.IMvpService;

@Route(path = "/mvp/live_time")
public class LiveServiceImpl implements ILiveTimeService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.syronix.airclass.services.in.ILiveTimeService
    public void reportLiveTime() {
        // A Robust hot-fix patch, when present, replaces this body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49870, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IMvpService iMvpService = ARouter.getInstance().navigation(IMvpService.class);
        if (iMvpService != null) {
            // When the registered IMvpService is MvpEnterServiceImpl, this sets the pre-download
            // controller's state to 1.
            iMvpService.showMvpByType(1);
        }
        IPlaybackCacheServie iPlaybackCacheServie = ARouter.getInstance().navigation(IPlaybackCacheServie.class);
        if (iPlaybackCacheServie != null) {
            iPlaybackCacheServie.clearCache();
        }
        // This is set last, after both optional services have run.
        StepManager.hasEnterRoom = true;
    }

    @Override
    public void init(Context context) {
    }
}
