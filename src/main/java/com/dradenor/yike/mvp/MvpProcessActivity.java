/*
 * Variant of MvpMainActivity for the live process that measures the time from creation to resume.
 * On a fresh start it schedules LiveProcessManager.startLiveProcess on the main thread 13 seconds
 * later, unless the page has stopped by then. Back presses log an exit, and a destroy that is a
 * real finish clears the IMvpLiveProcess processing flag.
 */
package com.dradenor.yike.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.homework.annotation.PageAnnotation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.dradenor.communication.core.LiveProcessManager;

@PageAnnotation(pageName = "livePage", needLogin = true)
public class MvpProcessActivity extends MvpMainActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    long createTimeMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37248, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Checked again after the parent's own check. A true result finishes the activity before
        // the timestamp and the delayed start are set.
        if (reportDeviceInfo()) {
            this.finish();
            return;
        }
        createTimeMillis = System.currentTimeMillis();

        // A null bundle means a fresh creation rather than a restore, so a recreated activity does
        // not schedule a second start.
        if (null == savedInstanceState) {
            // 延时后若页面未停止，尝试启动直播进程
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37252, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // isStopped is read only when the runnable fires, and the runnable holds on to
                    // the activity until then.
                    if (!isStopped) {
                        LiveProcessManager.startLiveProcess();
                    }
                }
            }, 13000L);
        }
        Log.e("YKProcess_mvp", "activity onCreate....");
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Elapsed time since the timestamp set in onCreate: an activity created at 1000 and
        // resumed at 1350 logs 350.
        Log.e("YKProcess_mvp", "activity onResume.... time " + (System.currentTimeMillis() - createTimeMillis));
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveLogger.logExit();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // isFinishing tells a real exit apart from a destroy for recreation, so a configuration
        // change leaves the processing flag untouched.
        if (isFinishing()) {
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
        }
    }
}
