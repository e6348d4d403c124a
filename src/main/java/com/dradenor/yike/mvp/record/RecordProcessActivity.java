/*
 * Runs recorded lessons in a separate process, on top of RecordActivity. onCreate stamps
 * startTime, which onResume logs and onRestart and onStop use. It also queues two main-thread
 * tasks: a 13 s foreground start, on a fresh launch only, and a 3 s initSession that notifies the
 * main process and releases StudyFlutter. onRestart and onStop send an enter-room report only
 * within 5000 ms of creation. onDestroy clears the IMvpLiveProcess processing flag on a real
 * finish and drops tasks still pending on delayHandler.
 */
package com.dradenor.yike.mvp.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.homework.livecommon.baseroom.enterroom.report.EnterRoomReporter;
import com.baidu.homework.livecommon.event.process.StudyFlutterReleaseMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.connection.MainProcessConnector;
import com.dradenor.communication.core.transact.TransactService;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.util.DeviceUtils;
import com.baidu.homework.annotation.PageAnnotation;

/**
 * 多进程录播类
 */
@PageAnnotation(name = "recordPage", enabled = true)
public class RecordProcessActivity extends RecordActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    long startTime = 0L;
    private Handler delayHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48775, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (reportDeviceInfo()) {
            finish();
            return;
        }
        // Base time for the elapsed checks; for example, an onStop 3200 ms after this reports, and
        // one at 5000 ms or later does not.
        startTime = System.currentTimeMillis();
        if (savedInstanceState == null) {
            // This Handler is separate from delayHandler, so onDestroy does not remove this task;
            // the isStopped check decides whether it acts when it fires.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48781, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (!isStopped) {
                        boolean inList = DeviceUtils.isLegacyDevice();
                        logger.e(pageName, "inBlockList :" + inList);
                        // The foreground start is skipped on devices that
                        // DeviceUtils.isLegacyDevice flags.
                        if (!inList) {
                            LiveProcessManager.startForeground();
                        }
                    }

                }
            }, 13000);
        }
        Log.e("YKProcess_mvp", "activity onCreate....");
        enableFinishListener();
        // Kept in a field so that onDestroy can cancel an initSession that has not run yet.
        delayHandler = new Handler(Looper.getMainLooper());
        delayHandler.postDelayed(()->{
            initSession();
        },3000L);
    }

    private void initSession() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48780, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // initSession runs 3 s after creation, so the activity may already be finishing or
            // destroyed; it then does nothing.
            if (!isFinishing() && !isDestroyed()) {
                MainProcessConnector.getInstance().notifyEvent(TransactService.keyOf(StudyFlutterReleaseMethod.class));
                new StudyFlutterReleaseMethod().release();
            }
        } catch (Exception e) {
            AbsLiveRoomActivity.logger.e("StudyFlutterReleaseMethod", "StudyFlutter EXCEPTION", e);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        Log.e("YKProcess_mvp", "activity onResume.... time " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestart();
        // Requires MvpData for the course and lesson ids, and fires only within the first 5000 ms
        // after onCreate.
        if (getMvpData() != null && System.currentTimeMillis() - startTime < 5000) {
            EnterRoomReporter.report(getMvpData().courseId, getMvpData().lessonId, 5);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (getMvpData() != null && System.currentTimeMillis() - startTime < 5000) {
            // Same window as onRestart, but this report also passes whether the activity is
            // finishing.
            EnterRoomReporter.report(getMvpData().courseId, getMvpData().lessonId, 5, isFinishing());
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Only a real finish resets the processing flag; a destroy that is not finishing leaves it
        // set.
        if (isFinishing()) {
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
        }
        if (null != delayHandler) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }
}
