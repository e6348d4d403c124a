/*
 * Entry activity for the live process with two exit paths, the back key and the title bar's left
 * button. Each path logs an exit through LiveLogger and tells the IMvpLiveProcess service that
 * processing has stopped.
 */
package com.dradenor.yike.mvp;

import android.util.Log;
import android.view.View;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;

public class EntryLiveProcessActivity extends LiveBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onBackPressed() {
        // When PatchProxy reports the call as supported, the redirect held in changeQuickRedirect
        // has already handled it and the body below is skipped. The same guard opens every method
        // in these files.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        Log.e("live_process", "entry activity onBackPressed....");
        LiveLogger.logExit();
        ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
    }

    @Override
    public void onLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37180, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("live_process", "entry activity onLeftButtonClicked....");
        // Hands off to onLiveLeftButtonClicked, which runs the parent's left-button handling and
        // then logs the exit and clears the processing flag.
        onLiveLeftButtonClicked(view);
    }


    public void onLiveLeftButtonClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37181, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLeftButtonClicked(view);
        Log.e("live_process", "entry activity onLiveLeftButtonClicked....");
        LiveLogger.logExit();
        ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
    }
}
