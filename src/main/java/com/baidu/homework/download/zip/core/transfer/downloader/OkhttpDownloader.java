/*
 * Downloads one task's file over HTTP into a ".tmp" file next to the target, resumes from the temp
 * file's length through a Range header, then checks the md5 and renames the temp file onto the
 * target. start first looks for a valid existing target, then connects and hands the response to
 * writeBody. writeBody streams the body into the temp file and calls finishDownload, and every
 * result reaches the listener through the base class callbacks. stop only sets the volatile
 * canceled flag, which start clears and which is polled after a failed connect, inside writeBody,
 * in the read loop and in finishDownload.
 */
package com.baidu.homework.download.zip.core.transfer.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.download.zip.DownloadLog;
import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;
import com.baidu.homework.download.zip.control.utils.FileUtils;
import com.baidu.homework.download.zip.control.utils.HeaderUtils;
import com.baidu.homework.download.zip.control.utils.UrlUtils;
import com.baidu.homework.download.zip.control.utils.net.ConnectionManager;
import com.baidu.homework.download.zip.control.verify.Md5Verifier;
import com.baidu.homework.download.zip.core.transfer.error.DownloadException;
import com.baidu.homework.download.zip.core.transfer.error.RequestException;
import com.baidu.homework.download.zip.core.transfer.error.TempFileException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import zyb.okhttp3.Request;
import zyb.okhttp3.Response;
import zyb.okhttp3.ResponseBody;

public class OkhttpDownloader extends BaseDownloader {

    // 用于构建请求的builder
    private Request.Builder requestBuilder;

    /**
     * 下载的路径
     */
    private String downPath;

    /**
     * 下载的文件
     */
    private File targetFile;

    /**
     * 下载的临时文件
     */
    private File tempFile;

    /**
     * 连接结果
     */
    private ConnectionManager.ConnectResult connectResult;

    /**
     * 是否已经取消
     */
    private volatile boolean canceled;

    /**
     * Both File objects are fixed for the life of the downloader; the temp path is always downPath
     * plus ".tmp".
     */
    public OkhttpDownloader(OffLineTaskInfo taskInfo) {
        super(taskInfo);
        this.requestBuilder = new Request.Builder();
        this.downPath = taskInfo.getDownPath();
        this.targetFile = new File(downPath);
        this.tempFile = new File(getTempPath(taskInfo.getDownPath()));
    }

    @Override
    public void start() {
        DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "开始下载：taskInfo [ " + taskInfo + " ] ");
        // Clearing the flag here means a stop() made before start() is forgotten, and a stopped
        // downloader can be started again.
        canceled = false;
        android.os.Process.setThreadPriority(1);

        // 若是强制升级, 则删除旧文件
        if (taskInfo.isUpgrade() && targetFile.exists()) {
            FileUtils.deleteFile(targetFile);
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", " 文件存在: 强制更新, 进行删除 path [ " + taskInfo.getDownPath() + " ] ");
        }
        // 直接完成:  文件已存在, 不用进行下载
        if (!targetFile.exists() || !verifyExistingFile(targetFile.length(), targetFile.length())) {

        } else {
            // verifyExistingFile has already sent onProgress at 100 and onComplete, so returning
            // here ends the task without onStart; when it returns false the code falls through to
            // a real download.
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", " 文件存在且不用更新, 不进行下载："+taskInfo.getCurrentUrl());
            return;
        }

        // onStart is fired only when a network download actually follows.
        if(listener != null){
            listener.onStart();
        }

        if (requestBuilder == null) {
            requestBuilder = new Request.Builder();
        }

        if (TextUtils.isEmpty(taskInfo.getCurrentUrl())) {
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "下载url为空...");
            onError(new NullPointerException("下载 url 为空"));
            return;
        }

        // 设置下载地址
        requestBuilder.O000000o(taskInfo.getCurrentUrl());

        // 添加Range 结构 Range: bytes=D-
        long downloadedSize = getDownloadedSize();
        // With a 1000-byte temp file, getDownloadedSize gives 999 and the header is "bytes=999-",
        // so the last stored byte is fetched again; with no temp file it is "bytes=0-".
        requestBuilder.O00000Oo("RANGE",  "bytes=" + downloadedSize + "-" );

        DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "开始进行连接...");
        connectResult = ConnectionManager.connect(requestBuilder, 30, 30, "");

        Response response = connectResult.response;
        // A failed connect counts as a cancel if stop() was called meanwhile, and otherwise as a
        // RequestException, with code -1 when there is no response.
        if (connectResult.success) {
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "连接成功...");
            writeBody(response);
        } else {
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "连接失败...");
            if (canceled) {
                onCancelled("ERLog_down_OkhttpDownloader" ,1);
            } else {
                onError(new RequestException("请求失败 code [ " + (response == null ? -1 : response.code()) + " ]"));
            }
        }
    }

    /**
     * Checks the response against the partial temp file, writes the body into it from the right
     * offset, and then calls finishDownload; every failure is sent to onError rather than thrown.
     */
    private void writeBody(final Response response) {

        try {
            // 2. 获取流
            ResponseBody body = response.body();
            if (body == null) {
                onError(new NullPointerException("响应头为空"));
                return;
            }
            if (canceled) {
                onCancelled("ERLog_down_OkhttpDownloader", 2);
                body.close();
                return;
            }
            long downloadedSize;
            // For a range response this length covers only the remaining bytes, not the whole
            // file.
            long fileSize = body.contentLength();

            // 通过 Content-Range 验证已有的数据是否是已下载的内容的有效部分
            downloadedSize = getDownloadedSize();
            final boolean partialDownload = HeaderUtils.isRangeSupported(response);
            // Example: downloadedSize 999 and a 4001-byte body give fileSize 5000 and the expected
            // range "bytes 999-4999", which a header of "bytes 999-4999/5000" contains. If the
            // header is absent, no check is made.
            if (partialDownload) {
                fileSize = fileSize + downloadedSize;
                String realRangeValue = HeaderUtils.getHeader(response, "Content-Range");
                if (!TextUtils.isEmpty(realRangeValue)) {
                    String assumeRangeValue = "bytes " + downloadedSize + "-" + (fileSize - 1);
                    DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "assumeRangeValue " + assumeRangeValue + " realRangeValue " + realRangeValue);
                    // A mismatch means the server did not resume at the offset the temp file
                    // implies, so the partial data is discarded and this attempt ends with an
                    // error.
                    if (TextUtils.indexOf(realRangeValue, assumeRangeValue) == -1) {
                        // 删除临时文件，从头开始下载
                        FileUtils.deleteTempFile(tempFile);
                        onError(new TempFileException("临时文件有问题"));
                        DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "错误：临时文件有问题,删除文件, 重新下载");
                        body.close();
                        return;
                    }
                }
            }

            // 3. 写流到临时文件
            downloadedSize = getDownloadedSize();
            // Mode "rw" creates the temp file if it is missing; downloadedSize was read again just
            // before, because the range check above may have deleted the file.
            RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile, "rw");

            // 从某个位置开始把流写到 临时文件里
            if (partialDownload) {
                // Seeking to length minus one overwrites the repeated last byte with the server's
                // copy. A full, non-range body is written from offset 0 after truncation, so old
                // data cannot remain behind it.
                randomAccessFile.seek(downloadedSize);
            } else {
                randomAccessFile.setLength(0);
                downloadedSize = 0;
            }
            if (canceled) {
                onCancelled("ERLog_down_OkhttpDownloader", 3);
                body.close();
                randomAccessFile.close();
                return;
            }
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "开始获取流: downloadedSize [ " + downloadedSize + " ] fileSize [ " + fileSize + " ] ");

            InputStream inputStream = body.byteStream();
            try {
                byte[] buff = new byte[2 * 1024];
                int realBytes = -1;
                // The loop ends on end of stream or when stop() sets the flag; after a mid-stream
                // stop, finishDownload is still called and reports the cancel.
                while (!canceled && (realBytes = inputStream.read(buff)) != -1) {
                    randomAccessFile.write(buff, 0, realBytes);
                    downloadedSize += realBytes;
                    // Float division keeps fractions: 2500 of 5000 gives 50, where long division
                    // would give 0 until the end.
                    int progress = (int) ((downloadedSize * 1.0f / fileSize) * 100);
                    onProgress(fileSize, downloadedSize, progress);
                }
                DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "read: finish");

                finishDownload(fileSize);
            } catch (Exception e) {
                DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "read: error " + Log.getStackTraceString(e));
                onError(e);
            }finally {
                // Runs on success, error and cancel alike; a failure to close the stream or the
                // file is also passed to onError, on top of any callback already sent.
                DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "close: url [ " + taskInfo.getCurrentUrl() + " ] ");
                body.close();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }catch (IOException e) {
                        DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "close: 错误1");
                        onError(e);
                    }
                }
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "close： 错误2");
                    onError(e);
                }
            }
        } catch (Exception e) {
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "close： 错误3");
            onError(e);
        }
    }

    /**
     * start passes the target's length as both arguments, so progress reports 100 with total equal
     * to downloaded. On an md5 mismatch it returns false and the caller downloads the file again.
     */
    private boolean verifyExistingFile(long fileSize, long downloadedSize) {

        DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "文件存在: 开始校验");
        // 1. 校验md5
        if (!Md5Verifier.verifyMd5(taskInfo, targetFile)) {
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "文件存在: 校验失败, 删除文件");
            FileUtils.deleteTempFile(tempFile);
            return false;
        }

        // 2. 校验完成处理
        if (taskInfo.isCleanPath()) {
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "完成：需要清理文件夹，开始清除");
            FileUtils.cleanDir(targetFile);
        }
        DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "文件存在: md5校验通过, 直接完成  path [ " + taskInfo.getDownPath() + " ] ");
        onProgress(fileSize, downloadedSize, 100);
        // The length is 0 because nothing was transferred for an existing file.
        onComplete(0, isZipFile(UrlUtils.getFileName(taskInfo.getUrl())));
        return true;
    }

    /**
     * Reports cancel, md5 failure or the result of validateTempFile; onComplete is sent only after
     * the temp file has been renamed onto the target.
     */
    private void finishDownload(long contentLength) {
        if (canceled) {
            onCancelled("ERLog_down_OkhttpDownloader", 4);
            return;
        }

        // 1. 强制清理文件夹
        if (taskInfo.isCleanPath()) {
            DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "完成：需要清理文件夹，开始清除");
            FileUtils.cleanDir(tempFile);
        }

        // 2. 校验MD5
        if (Md5Verifier.verifyMd5(taskInfo, tempFile)) {
            // 3. 检查临时文件
            String msg = validateTempFile();
            // An empty message from validateTempFile means the rename succeeded.
            if (StringUtils.isEmpty(msg)) {
                onComplete(contentLength, isZipFile(UrlUtils.getFileName(taskInfo.getUrl())));
            } else {
                onError(new DownloadException(msg));
            }
        } else {
            // 3.1 删除校验失败的临时文件
            FileUtils.deleteTempFile(tempFile);
            // A file that fails md5 is deleted, so the next start downloads it from offset 0.
            onError(new IllegalArgumentException("md5值校验失败,删除文件"));
        }
    }

    /**
     * Returns "" on success, or a message describing the first check that failed; the rename is
     * the last step, so the target appears only once the temp file is non-empty and readable.
     */
    private String validateTempFile() {
        if (canceled)
            return "Request was Canceled!";
        if (!tempFile.canRead() || tempFile.length() <= 0)
            return "Download temporary file was invalid!";
        // 重命名临时文件
        return tempFile.renameTo(targetFile) ? "" : "Can't rename the download temporary file!";
    }

    /**
     * 获取已下载文件的长度
     */
    private long getDownloadedSize() {
        // Subtracting one makes the request repeat the last stored byte; an empty or missing temp
        // file gives -1, which is clamped to 0.
        long downloadSize = tempFile.length() - 1;
        return downloadSize < 0 ? 0 : downloadSize;
    }

    private String getTempPath(String path) {
        return path + ".tmp";
    }

    @Override
    public void stop() {
        // Nothing is closed here; the running download stops at its next check of the flag.
        super.stop();
        canceled = true;
        DownloadLog.logger.e("ERLog_down_OkhttpDownloader", "停止下载, taskInfo [ " + taskInfo + " ]" );
    }
}
