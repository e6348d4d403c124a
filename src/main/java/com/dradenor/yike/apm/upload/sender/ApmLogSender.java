/*
 * Singleton that posts APM log batches over HTTP and reports each outcome to the caller's
 * listener. sendPerformanceLog wraps the records in a PerformanceLogTask, attaches the listener
 * and passes the task to upload. upload posts the task's URL and body through HttpPostHelper and
 * maps the response to onSuccess or onFailure. Each send method keeps its own call counter, which
 * limits how often it writes an Arc log line.
 */
package com.dradenor.yike.apm.upload.sender;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.apm.upload.PerformanceLogTask;
import com.dradenor.yike.apm.upload.UploadListener;
import com.dradenor.yike.apm.upload.UploadTask;
import com.dradenor.yike.apm.util.HttpPostHelper;
import com.dradenor.yike.apm.pool.ClientRecord;
import com.dradenor.yike.apm.pool.PerfRecord;

import java.io.IOException;
import java.util.List;

import zyb.okhttp3.Call;
import zyb.okhttp3.Callback;
import zyb.okhttp3.ResponseBody;
import zyb.okhttp3.Response;

public class ApmLogSender {

    /**
     * Same early-return hook as elsewhere: a supported PatchProxy call replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ApmLogSender getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35595, new Class[0], ApmLogSender.class);
        if (proxy.isSupported) {
            return (ApmLogSender) proxy.result;
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单例持有类
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ApmLogSender INSTANCE = new ApmLogSender();
    }

    /**
     * The counters start at zero and grow by one on each call. They are plain ints updated on
     * whichever thread calls the send methods.
     */
    private int performanceCount = 0;
    private int signalingCount = 0;
    /**
     * With 60, the 60th, 120th, 180th and later calls each write one log line.
     */
    private final int batchSize = 60;

    private void upload(UploadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 35596, new Class[]{UploadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // The URL and body are both built on the calling thread before the request is handed to
        // HttpPostHelper.
        HttpPostHelper.post(task.getUploadUrl(), task.getUploadBody(), new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onFailure(Call call, IOException ex) {
                // A missing task or listener drops the failure silently, so no listener method is
                // called.
                if (PatchProxy.proxy(new Object[]{call, ex}, this, changeQuickRedirect, false, 35600, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported || task == null || task.getListener() == null) {
                    return;
                }
                Arc.writeLogWithType("room", 4, "APM_UPLOAD", "requestUploadApmLog.onFailure", "", "", "");
                // The failure is logged at level 4, and then the listener gets the same task back.
                task.getListener().onFailure(task);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 35601, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported || task == null || task.getListener() == null) {
                    return;
                }
                // A missing response or a missing body counts as a failed upload, not a successful
                // one.
                if (response == null) {
                    task.getListener().onFailure(task);
                    return;
                }
                final ResponseBody body = response.body();
                if (body == null) {
                    task.getListener().onFailure(task);
                    return;
                }
                // The server answers with the plain text "success" when the batch was accepted
                String result = body.string();
                // The match is exact and case-sensitive: "success" followed by a newline or other
                // extra text counts as a failure.
                if ("success".equals(result)) {
                    task.getListener().onSuccess(task);
                } else {
                    task.getListener().onFailure(task);
                }
            }
        });
    }

    public void sendPerformanceLog(List<PerfRecord> logList, UploadListener listener) {
        if (PatchProxy.proxy(new Object[]{logList, listener}, this, changeQuickRedirect, false, 35598, new Class[]{List.class, UploadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example, with batchSize 60, calls 1 to 59 write nothing, and call 60 writes the line
        // because 60 % 60 == 0.
        performanceCount ++;
        // Only every batchSize-th call is written to the log
        if (performanceCount % batchSize == 0) {
            Arc.writeLogWithType("room", 2, "ZYBLiveAPMCommunicationCenter", "sendAPMPerformanceLog", "", "", "");
        }
        // Each call builds a new task, so the listener and the record list go only to this one
        // upload.
        PerformanceLogTask task = new PerformanceLogTask();
        task.setListener(listener);
        task.setItems(logList);
        upload(task);
    }

    public void sendSignalingLog(List<ClientRecord> logList, UploadListener listener) {
        if (PatchProxy.proxy(new Object[]{logList, listener}, this, changeQuickRedirect, false, 35599, new Class[]{List.class, UploadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // This counter is separate from performanceCount, so the two send methods reach their
        // logging calls independently.
        signalingCount ++;
        if (signalingCount % batchSize == 0) {
            Arc.writeLogWithType("room", 2, "ZYBLiveAPMCommunicationCenter", "sendAPMSignalingLog", "", "", "");
        }
    }
}
