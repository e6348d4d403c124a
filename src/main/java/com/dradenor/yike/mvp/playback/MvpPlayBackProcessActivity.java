/*
 * Playback activity run in its own process. It logs the time from creation to resume, marks
 * process log reporting as in-process, and clears the IMvpLiveProcess processing flag when the
 * activity is finishing. Each override calls the superclass first, so MvpPlayBackActivity's own
 * handling runs before these steps.
 */
package com.dradenor.yike.mvp.playback;

import android.os.Bundle;
import android.util.Log;

import com.baidu.homework.livecommon.logreport.ProcessLogReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;

/**
 * @description: MVP直播回放多进程Activity
 */
public class MvpPlayBackProcessActivity extends MvpPlayBackActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set after super.onCreate, so the onResume log measures the milliseconds from the end of the
     * base setup to resume.
     */
    long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42183, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.startTime = System.currentTimeMillis();
        Log.e("YKProcess_mvp_playback", "activity onCreate....");
        ProcessLogReport.setInProcess(true);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        Log.e("YKProcess_mvp_playback", "activity onResume.... " + "time " + (System.currentTimeMillis() - this.startTime));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // A destroy caused by a configuration change, where the activity is recreated, is not
        // finishing, so it leaves the processing flag set.
        if (isFinishing()) {
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
        }
    }
}
