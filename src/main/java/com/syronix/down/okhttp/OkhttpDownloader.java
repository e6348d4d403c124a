/*
 * Downloads a task's URL over HTTP into a .tmp file beside the target, resuming from what that
 * file already holds, then checks the MD5 and renames it onto the target path. start() first
 * handles an existing target file: it deletes it on a forced update, or finishes at once if it
 * verifies. Otherwise start() connects and passes the response to handleResponse, which streams
 * the body into the temp file and calls finishDownload. The volatile cancelled flag and
 * connectResult are shared with cancel() and stop(), which may run on another thread; the connect,
 * response, write and finish stages each recheck the flag and report onCancelled with their own
 * code. Every method except the constructor first offers its call to PatchProxy and returns the
 * patch's result when it is supported.
 */
package com.syronix.down.okhttp;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.DownLog;
import com.syronix.down.core.download.exception.ChecksumException;
import com.syronix.down.core.download.exception.RequestFailedException;
import com.syronix.down.core.download.exception.TempFileException;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.down.control.util.ExtraInfoUtil;
import com.syronix.down.control.util.FileUtil;
import com.syronix.down.control.util.UrlUtil;
import com.syronix.down.control.util.http.HttpUtil;
import com.syronix.down.control.util.http.HttpUtil.ConnectResult;
import com.syronix.down.control.verify.Md5Verifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import zyb.okhttp3.Request;
import zyb.okhttp3.Response;
import zyb.okhttp3.ResponseBody;

public class OkhttpDownloader extends BaseDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Result of the current connect; volatile so that cancel() on another thread sees the object
     * start() just created and can mark it and cancel its call.
     */
    private volatile ConnectResult connectResult;
    /**
     * Set by cancel() and stop() and cleared at each start(); it is read before every read of the
     * body, so the copy loop stops within one 2048-byte chunk.
     */
    private volatile boolean cancelled;
    /**
     * Reused across starts; each start sets the URL again, and the builder is recreated if it is
     * null.
     */
    private Request.Builder requestBuilder = new Request.Builder();
    private String filePath;
    private File targetFile;
    /**
     * Holds the partial download; it is renamed onto targetFile only after the MD5 check passes.
     */
    private File tempFile;

    public OkhttpDownloader(TaskInfo taskInfo) {
        super(taskInfo);
        // Paths are fixed at construction, so a later change to the task's file path does not move
        // them.
        filePath = taskInfo.getFilePath();
        targetFile = new File(filePath);
        tempFile = new File(buildTempPath(taskInfo.getFilePath()));
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24180, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownLog.logger.e("ERLog_down_OkhttpDownloader", "开始下载：taskInfo [ " + task + " ] ");
        cancelled = false;
        released = false;
        Process.setThreadPriority(1);
        if (task == null) {
            return;
        }
        // A forced update deletes the target first, so the existence check below fails and a fresh
        // download runs.
        if (task.isForceUpdate() && targetFile.exists()) {
            //强制更新, 删除文件
            FileUtil.forceDelete(targetFile);
            DownLog.logger.e("ERLog_down_OkhttpDownloader", " 文件存在: 强制更新, 进行删除 path [ " + task.getFilePath() + " ] ");
        }

        // An existing file that passes verification completes the task inside verifyExistingFile
        // with no network call; if verification fails, the download goes ahead.
        if (targetFile.exists() && verifyExistingFile(targetFile.length(), targetFile.length())) {
            DownLog.logger.e("ERLog_down_OkhttpDownloader", " 文件存在且不用更新, 不进行下载：" + task.getUrl());
            return;
        }

        if (activityHolder != null) {
            activityHolder.onStart();
        }
        if (requestBuilder == null) {
            requestBuilder = new Request.Builder();
        }
        // An empty URL is reported through onError before any request is sent.
        if (TextUtils.isEmpty(task.getUrl())) {
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "下载url为空...");
            onError(new NullPointerException("下载 url 为空"));
            return;
        }
        requestBuilder.url(task.getUrl());

        // The resume offset comes from the temp file on disk, not from saved state, so a deleted
        // temp file restarts the download from zero.
        long fileSize = getDownloadedLength();
        DownLog.logger.e("ERLog_down_OkhttpDownloader", "断点下载 Header-RANGE [bytes=" + fileSize + "-" + "] 临时文件路径:" + tempFile.getAbsolutePath());
        requestBuilder.O00000Oo("RANGE", "bytes=" + fileSize + "-");
        DownLog.logger.e("ERLog_down_OkhttpDownloader", "开始进行连接...url=" + task.getUrl());
        // set before the call is made, so cancel() also ends a call not made yet (marked, it is not run) or still waiting for its reply headers;
        // a cancel() since this start began, before there was a result to mark, marks it here
        connectResult = new ConnectResult();
        connectResult.cancelled = cancelled;
        HttpUtil.connect(connectResult, requestBuilder, 30, 30, "");
        Response response = connectResult.response;
        // On failure, a cancel is reported as cancellation code 1 rather than as an error; the
        // HTTP code shows -1 when no response came back.
        if (connectResult.success) {
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "连接成功...url=" + task.getUrl());
            handleResponse(response, fileSize);
        } else {
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "连接失败...url=" + task.getUrl());
            if (cancelled) {
                onCancelled("ERLog_down_OkhttpDownloader", 1);
            } else {
                onError(new RequestFailedException("请求失败 code [ " + (response == null ? -1 : response.code()) + " ]" + connectResult.errorMessage));
            }
        }
    }

    private void handleResponse(Response response, long fileSize) {
        if (PatchProxy.proxy(new Object[]{response, new Long(fileSize)}, this, changeQuickRedirect, false, 24181, new Class[]{Response.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // released is inherited; a released task ignores the response without reporting
            // anything.
            if (released) {
                DownLog.logger.e("ERLog_down_OkhttpDownloader", "任务已释放");
                return;
            }
            if (task == null) {
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                onError(new NullPointerException("响应头为空"));
                return;
            }
            if (cancelled) {
                onCancelled("ERLog_down_OkhttpDownloader", 2);
                body.close();
                return;
            }
            // This is the length of this response body only, so for a partial reply it is the
            // number of remaining bytes.
            long contentLength = body.contentLength();
            long downloadedSize = getDownloadedLength();
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "断点下载 已下载大小：[" + downloadedSize + "]  还需下载大小(contentLength)：[" + contentLength + "] 临时文件路径:" + tempFile.getAbsolutePath());
            // The length is read again after connecting; a mismatch is only logged, and
            // downloadedSize is what the range check uses.
            if (fileSize != downloadedSize) {
                DownLog.logger.e("ERLog_down_OkhttpDownloader", "断点下载 异常:链接前后两次获取的已下载的临时文件大小不一致");
            }
            boolean canResume = UrlUtil.isRangeSupported(response);
            // For a resumable reply the total is the body length plus the bytes already held. For
            // example, 999 held and 1001 returned gives 2000, so the expected span is bytes
            // 999-1999, which must appear inside the server's Content-Range, such as bytes
            // 999-1999/2000. A missing Content-Range skips this check.
            if (canResume) {
                contentLength += downloadedSize;
                String realRangeValue = UrlUtil.getHeader(response, "Content-Range");
                if (!TextUtils.isEmpty(realRangeValue)) {
                    String assumeRangeValue = "bytes " + downloadedSize + "-" + (contentLength - 1L);
                    DownLog.logger.e("ERLog_down_OkhttpDownloader", "断点下载 code:" + response.code() + " assumeRangeValue[" + assumeRangeValue + "]  realRangeValue:[" + realRangeValue + "] URL=[" + response.O000000o().O00000Oo() + "]");
                    // A Content-Range without the expected span means the temp file and the server
                    // disagree, so the temp file is deleted and the task fails; if the delete
                    // succeeded, the next start begins from zero.
                    if (TextUtils.indexOf(realRangeValue, assumeRangeValue) == -1) {
                        //临时文件有问题，直接删除
                        boolean deleteResult = FileUtil.deleteFile(tempFile);
                        onError(new TempFileException("临时文件有问题"));
                        DownLog.logger.e("ERLog_down_OkhttpDownloader", "断点下载 临时文件Range问题，路径:" + tempFile.getAbsolutePath() + " 是否成功删除了临时文件：" + deleteResult);
                        body.close();
                        return;
                    }
                }
            }
            // Read a third time; this value is the offset that writing resumes from.
            long localTmpSize = getDownloadedLength();
            if (tempFile == null) {
                DownLog.logger.e("ERLog_down_OkhttpDownloader", "mTemporaryFile is null");
            }
            if (tempFile != null && !tempFile.exists()) {
                DownLog.logger.e("ERLog_down_OkhttpDownloader", "mTemporaryFile not exists");
            }
            // Opening in rw mode creates the temp file if it is absent; a failure here lands in
            // the outer catch and is reported through onError.
            RandomAccessFile accessFile = new RandomAccessFile(tempFile, "rw");
            // Without range support the whole file is treated as arriving again, so the temp file
            // is truncated and counting restarts at zero instead of appending after the old bytes.
            if (canResume) {
                accessFile.seek(localTmpSize);
            } else {
                accessFile.setLength(0L);
                localTmpSize = 0L;
            }
            if (cancelled) {
                onCancelled("ERLog_down_OkhttpDownloader", 3);
                body.close();
                accessFile.close();
                return;
            }
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "dealCommonResponse 开始获取流: downloadedSize [ " + localTmpSize + " ] fileSize [ " + contentLength + " ] ");
            InputStream is = body.byteStream();
            try {
                byte[] buffer = new byte[2048];
                // The loop ends either at end of stream or when cancelled is set; in both cases
                // finishDownload runs and tells the two apart.
                while (!cancelled) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    accessFile.write(buffer, 0, len);
                    localTmpSize += len;
                    // Progress is a percentage of the total, computed in float and truncated; for
                    // example, 512 of 2048 bytes gives 25.
                    int curProgress = (int) (localTmpSize * 1.0f / contentLength * 100.0f);
                    onProgress(contentLength, localTmpSize, curProgress);
                }
                DownLog.logger.e("ERLog_down_OkhttpDownloader", "dealCommonResponse read: finish");
                finishDownload(contentLength);
            } catch (Exception e) {
                DownLog.logger.e("ERLog_down_OkhttpDownloader", "dealCommonResponse read: error " + Log.getStackTraceString(e));
                onError(e);
            } finally {
                if (task != null) {
                    DownLog.logger.e("ERLog_down_OkhttpDownloader", "dealCommonResponse close currentUrl: [ " + task.getUrl() + " ] ");
                } else {
                    DownLog.logger.e("ERLog_down_OkhttpDownloader", "dealCommonResponse taskInfo null");
                }
                body.close();
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    DownLog.logger.e("ERLog_down_OkhttpDownloader", "dealCommonResponse close: 错误1：" + e);
                    onError(e);
                }
                try {
                    accessFile.close();
                } catch (Exception e) {
                    DownLog.logger.e("ERLog_down_OkhttpDownloader", "dealCommonResponse close: 错误2：" + e);
                    onError(e);
                }
            }
        } catch (Exception e) {
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "dealCommonResponse close： 错误3：" + e);
            onError(e);
        }
    }

    /**
     * start() passes the target file's length as both arguments, so progress is reported as 100
     * with equal sizes. On an MD5 match the method optionally cleans the folder, completes with
     * size 0 and sets downloaded to false. On a mismatch it deletes the temp file and returns
     * false.
     */
    private boolean verifyExistingFile(long contentLength, long downLoadLength) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(contentLength), new Long(downLoadLength)}, this, changeQuickRedirect, false, 24182, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        DownLog.logger.e("ERLog_down_OkhttpDownloader", "文件存在: 开始校验");
        if (!Md5Verifier.verify(task, targetFile)) {
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "文件存在: 校验失败, 删除文件");
            FileUtil.deleteFile(tempFile);
            return false;
        }
        if (task.needCleanFolder()) {
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "完成：需要清理文件夹，开始清除");
            FileUtil.cleanFolder(targetFile);
        }
        task.setFileLength(contentLength);
        DownLog.logger.e("ERLog_down_OkhttpDownloader", "文件存在: md5校验通过, 直接完成  path [ fileType:" + task.getFileType() + " " + task.getFilePath() + " ] ");
        onProgress(contentLength, downLoadLength, 100);
        task.setDownloaded(false);
        onComplete(0L, createResult(ExtraInfoUtil.parse(task.getExtraInfo())));
        return true;
    }

    /**
     * Runs after the copy loop ends, so a cancel that stopped the loop is reported here as
     * cancellation code 4. Otherwise the temp file is checked by MD5: a match is renamed onto the
     * target, and any rename message becomes a ChecksumException. A mismatch deletes the temp
     * file, so the next start begins from zero.
     */
    private void finishDownload(long fileSize) {
        if (PatchProxy.proxy(new Object[]{new Long(fileSize)}, this, changeQuickRedirect, false, 24183, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (cancelled) {
            onCancelled("ERLog_down_OkhttpDownloader", 4);
        } else {
            if (task.needCleanFolder()) {
                DownLog.logger.e("ERLog_down_OkhttpDownloader", "完成：需要清理文件夹，开始清除");
                FileUtil.cleanFolder(tempFile);
            }
            if (Md5Verifier.verify(task, tempFile)) {
                String result = renameTempFile();
                if (StringUtils.isEmpty(result)) {
                    task.setDownloaded(true);
                    onComplete(fileSize, createResult(ExtraInfoUtil.parse(task.getExtraInfo())));
                } else {
                    onError(new ChecksumException(result));
                }
            } else {
                FileUtil.deleteFile(tempFile);
                onError(new IllegalArgumentException("md5值校验失败,删除文件"));
            }
        }
    }

    /**
     * Returns an empty string on success and a message otherwise; an unreadable or empty temp file
     * is refused before any rename, and a late cancel is refused first.
     */
    private String renameTempFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24184, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (cancelled) {
            return "Request was Canceled!";
        } else if (tempFile.canRead() && tempFile.length() > 0) {
            if (tempFile.renameTo(targetFile)) {
                return "";
            } else {
                return "Can't rename the download temporary file!";
            }
        } else {
            return "Download temporary file was invalid!";
        }
    }

    private long getDownloadedLength() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24185, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // For example, 1000 stored bytes give 999, so the range request and the seek both start at
        // the last stored byte, which is fetched and written again. A missing or empty file has
        // length 0, which the clamp keeps at 0.
        long fileSize = (tempFile.length() - 1);
        return fileSize < 0 ? 0 : fileSize;
    }

    private String buildTempPath(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 24186, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The temp file sits beside the target, for example a.apk becomes a.apk.tmp, so the later
        // rename stays in the same directory.
        return filePath + ".tmp";
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            cancelled = true;
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "取消下载, taskInfo [ " + task + " ]");
            // Copied to a local so that a concurrent start() replacing the field cannot swap it
            // between the null check and its use.
            ConnectResult result = connectResult;
            if (result != null) {
                result.cancelled = true;
                zyb.okhttp3.O0000O0o call = result.call;
                if (call != null) {
                    call.cancel();
                }
            }
        } catch (Exception e1) {
            DownLog.logger.e("ERLog_down_OkhttpDownloader", "取消下载 error ：" + Log.getStackTraceString(e1));
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.stop();
        cancelled = true;
        DownLog.logger.e("ERLog_down_OkhttpDownloader", "停止下载, taskInfo [ " + task + " ]");
    }
}
