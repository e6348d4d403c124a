/*
 * Download screen that reads the course and lesson from its launching intent, restarts the binder
 * point task, and reports online status when it stops or restarts. Each method first lets
 * PatchProxy take the call and returns early if it is supported. The ids read in onCreate are the
 * ones later used by every status report.
 */
package com.dradenor.yike.mvp.resourcedown;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.livecommon.baseroom.enterroom.status.OnlineStatusReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.arc.gate.Arc;
import com.syronix.common.logger.Logger;
import com.dradenor.communication.core.binder.BinderClient;
import com.dradenor.communication.core.binder.listener.BinderListenerManager;
import com.dradenor.yike.mvp.resourcedown.connection.BinderPointTask;

/**
 * 离线下载Activity，
 * 进行通信连接
 */

public class DownLoadProcessActivity extends DownLoadActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both ids stay 0 when the intent is null or lacks the extra, and onStop and onRestart then
     * report with those zeros.
     */
    private long courseId;
    private long lessonId;
    public static Logger logger = new Logger("DownLoadProcessActivity", true);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49122, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getLongExtra("courseId",0);
            lessonId = intent.getLongExtra("lessonId",0);

            // A lessonId of 0 is logged as a fixed string rather than as "0".
            Arc.logUpdateLessonID(lessonId==0?"233":String.valueOf(lessonId));
        }
        try {
            // Stopping before starting restarts the task from a clean state. If any of the three
            // calls throws, the task is registered as a binder listener instead.
            BinderPointTask.getInstance().stop();
            BinderClient.getInstance().notifyEvent("");
            BinderPointTask.getInstance().start();
        } catch (Exception e) {
            BinderListenerManager.getInstance().addListener(BinderPointTask.getInstance());
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        OnlineStatusReporter.setOnlineStatus(courseId,lessonId,1,isFinishing());
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestart();
        OnlineStatusReporter.setOnlineStatus(courseId,lessonId,1);
    }
}
