/*
 * Uploads a recorded mp4 video and its jpg image in two stages. First NetRequest asks the server
 * for per-file upload urls and headers. Then handleRecordInfo posts one task per file onto a
 * private HandlerThread, and each task enqueues an HTTP call that streams the file. Results go to
 * the caller's callback on the UI thread of a weakly held Activity. The mp4Done and jpgDone flags
 * are the shared state: every path that ends a file's upload sets its flag and calls release,
 * which tears down the thread only once both flags are true.
 */
package com.dradenor.yike.mvp.util.upload.oralvideo;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.OralVideoRecordRequestInfo;
import com.syronix.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import zyb.okhttp3.Call;
import zyb.okhttp3.Headers;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

public class OralVideoUploader {

    /**
     * Created and started in the constructor; its single looper runs the two upload tasks one
     * after the other, though the HTTP calls they enqueue then proceed concurrently.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    private WeakReference<Activity> activityRef;

    private Callback<UploadResult> callback;
    private OralVideoRecordRequestInfo recordInfo;

    private File mp4File;
    private File jpgFile;
    /**
     * Each terminal path, whether success, failure, missing file or vanished activity, sets its
     * own flag before calling release, so both must be set for cleanup to happen.
     */
    private boolean mp4Done;
    private boolean jpgDone;

    public OralVideoUploader(Activity activity, File mp4File, File jpgFile, Callback<UploadResult> callback) {
        this.activityRef = new WeakReference<>(activity);

        this.mp4File = mp4File;
        this.jpgFile = jpgFile;
        this.callback = callback;

        handlerThread = new HandlerThread("oral_videoupload");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 上传语音问答的视频
     * mp4 + jpg
     */
    public void upload() {
        // Only the mp4 is checked here; a missing jpg does not stop the upload and is handled
        // later in its own task.
        if (mp4File != null && mp4File.exists() && mp4File.length() > 0) {
            final Activity activity = activityRef.get();
            if (activity == null) {
                // Neither task will be posted, so both flags are set here to let release go ahead.
                mp4Done = true;
                jpgDone = true;
                release();
                return;
            }

            NetRequest.send(activity, OralVideoRecordRequestInfo.Input.buildInput("put", null, "mp4,jpg"), new NetRequest.ResponseListener<OralVideoRecordRequestInfo>() {
                @Override
                public void onResponse(OralVideoRecordRequestInfo oralVideoRecordRequestInfo) {
                    handleRecordInfo(oralVideoRecordRequestInfo);
                }
            }, new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    error.printStackTrace();
                    dispatchResult(new UploadResult(UploadResult.UploadStatus.NET_ERROR," 网络异常:" + error));
                    // Both flags are set because handleRecordInfo never ran, so neither task
                    // exists to set its own.
                    jpgDone = true;
                    mp4Done = true;
                    release();
                }
            });
        } else {
            dispatchResult(new UploadResult(UploadResult.UploadStatus.FILE_NO_EXIST,"文件不存在"));
            jpgDone = true;//预保护
            mp4Done = true;
            release();
        }
    }

    /**
     * Splits each "Name:Value" entry at the first colon, e.g. "Content-Type: image/jpeg" gives key
     * "Content-Type" and value " image/jpeg", keeping the leading space; a repeated name keeps the
     * last value, and null or empty input yields an empty map.
     */
    private Map parseHeaders(List<String> headers) {
        TreeMap<String, String> headerMap = new TreeMap<>();
        if (headers != null && headers.size() > 0) {
            for (String s : headers) {
                // only the first ':' separates name and value; values may contain ':'
                String[] headerInfo = s.split(":", 2);
                headerMap.put(headerInfo[0], headerInfo[1]);
            }
        }
        return headerMap;
    }

    private void handleRecordInfo(OralVideoRecordRequestInfo recordInfo) {
        // Both urls are required even though a missing jpg file would later be skipped quietly.
        if (recordInfo == null || TextUtils.isEmpty(recordInfo.jpg.url) || TextUtils.isEmpty(recordInfo.mp4.url)) {
            dispatchResult(new UploadResult(UploadResult.UploadStatus.REQUEST_DATA_ERROR,"请求上传参数配置错误"));
            jpgDone = true;
            mp4Done = true;
            release();
            return;
        }
        // Stored before posting because both tasks read recordInfo when they run on the handler
        // thread.
        this.recordInfo = recordInfo;
        handler.post(mp4UploadTask);
        handler.post(jpgUploadTask);
    }

    /**
     * If the activity has been collected, the result is dropped and release is attempted; it only
     * takes effect if both flags are already set.
     */
    private void dispatchResult(final UploadResult uploadResult) {
        Activity activity = activityRef.get();
        if (activity == null) {
            release();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deliver(uploadResult);
            }
        });
    }

    private void deliver(UploadResult uploadResult) {
        callback.callback(uploadResult);
    }

    /**
     * Synchronized because the mp4 and jpg HTTP callbacks can finish at the same moment; the
     * second caller then finds handler and handlerThread already null and skips their teardown.
     */
    private synchronized void release() {
        if (!jpgDone || !mp4Done) {//保证两个都上传完毕 才会去释放资源
            return;
        }
        // The weak reference is cleared and dropped only while its activity is still alive;
        // otherwise the field is left as it is.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.clear();
            activityRef = null;
        }

        if (handler != null) {
            // Pending posts are removed first, so quitSafely on API 18 and above has nothing
            // queued left to drain.
            handler.removeCallbacksAndMessages(null);
        }

        if (handlerThread != null) {
            try {
                if(android.os.Build.VERSION.SDK_INT>=18){
                    handlerThread.quitSafely();
                }else{
                    handlerThread.quit();
                }
                handlerThread = null;
                handler = null;
            } catch (Exception e) {
            }
        }
    }

    private Runnable mp4UploadTask = new Runnable() {
        @Override
        public void run() {
            if (mp4File != null && mp4File.exists() && mp4File.length() > 0) {
                // Captured once and used as the total in every progress result.
                final long fileLength = mp4File.length();
                Activity activity = activityRef.get();
                if (activity == null) {
                    mp4Done = true;
                    release();
                    return;
                }
                Request request = new Request.Builder()
                        .url(recordInfo.mp4.url)
                        .headers(Headers.of(parseHeaders(recordInfo.mp4.header)))
                        .O00000o0(new FileRequestBody(mp4File, "application/octet-stream", new FileRequestBody.ProgressListener() {
                            // Starts at zero so the first progress callback is reported at once;
                            // after that a report goes out only when at least 500 ms have passed,
                            // e.g. callbacks at 0, 300 and 650 ms after one report produce only
                            // the 650 ms report.
                            long lastReportTime = 0;

                            @Override
                            public void onProgress(long currentBytesCount) {
                                if (SystemClock.elapsedRealtime() - lastReportTime >= 500) {
                                    lastReportTime = SystemClock.elapsedRealtime();
                                    dispatchResult(new UploadResult(UploadResult.UploadStatus.UPLOADING, currentBytesCount, fileLength));
                                }
                            }
                        }))
                        .build();

                HttpClient.getInstance().timeout(300, 300).newCall(request).enqueue(new zyb.okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        dispatchResult(new UploadResult(UploadResult.UploadStatus.NET_ERROR, "上传失败：" + e.getMessage()));
                        mp4Done = true;
                        release();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response != null && response.isSuccessful()) {
                            // A successful result carries the server-assigned fileId, and the
                            // upload url is attached as extraInfo.
                            UploadResult uploadResult = new UploadResult(UploadResult.UploadStatus.FINISH, response.O00000oO(), recordInfo.mp4.fileId);
                            if (recordInfo.mp4.url != null) {
                                uploadResult.extraInfo = recordInfo.mp4.url;
                            }
                            dispatchResult(uploadResult);
                        } else {
                            dispatchResult(new UploadResult(UploadResult.UploadStatus.FAIL, response.O00000oO()));
                        }
                        // Set after dispatching on both the success and failure branches, so
                        // release runs whatever the HTTP status.
                        mp4Done = true;
                        release();
                    }
                });
            } else {
                // Reached if the mp4 was deleted or emptied between the check in upload and this
                // task running.
                dispatchResult(new UploadResult(UploadResult.UploadStatus.FILE_NO_EXIST, "文件不存在"));
                mp4Done = true;
                release();
            }
        }
    };

    private Runnable jpgUploadTask = new Runnable() {
        @Override
        public void run() {
            if (jpgFile != null && jpgFile.exists() && jpgFile.length() > 0) {
                Activity activity = activityRef.get();
                if (activity == null) {
                    jpgDone = true;
                    release();
                    return;
                }
                Request request = new Request.Builder()
                        .url(recordInfo.jpg.url)
                        .headers(Headers.of(parseHeaders(recordInfo.jpg.header)))
                        .O00000o0(new FileRequestBody(jpgFile, "application/octet-stream", new FileRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(long currentBytesCount) {
                            }
                        }))
                        .build();

                HttpClient.getInstance().timeout(300, 300).newCall(request).enqueue(new zyb.okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures of the jpg upload are not sent to the callback; only the mp4
                        // outcome reaches the caller.
                        e.printStackTrace();
                        jpgDone = true;
                        release();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body is closed; whatever the status, the task only marks
                        // the jpg finished.
                        if (response != null) {
                            response.isSuccessful();
                            response.close();
                        }
                        jpgDone = true;
                        release();
                    }
                });
            } else {
                // A missing or empty jpg is skipped without any result, so that only the mp4
                // decides what the caller sees.
                jpgDone = true;
                release();
            }
        }
    };
}
