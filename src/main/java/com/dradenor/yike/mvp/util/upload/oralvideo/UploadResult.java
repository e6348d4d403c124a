/*
 * Holds one upload outcome: a status plus the fields that fit it. Which fields are set depends on
 * the constructor used: byte progress, an error message, or a message with the file id on success.
 * Fields a constructor does not set stay null or 0.
 */
package com.dradenor.yike.mvp.util.upload.oralvideo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述: 上传返回结果封装
 */

public class UploadResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UploadStatus status;
    // 上传返回错误
    public String message;
    // 上传进度：已传字节数
    public long current;
    // 上传进度：文件总字节数
    public long total;
    // 上传成功返回的FileId
    public String fileId;
    // 预留字段
    public String extraInfo;


    /**
     * The numeric code is id, not the ordinal. For example, FILE_NO_EXIST has ordinal 0 but id -2.
     * Negative ids mark errors, and 0 to 3 mark normal states.
     */
    public enum UploadStatus {
        /** 以下是file错误，对应caller的参数错误 */
        FILE_NO_EXIST(-2),

        /** 以下是请求参数错误，对应caller的参数错误 */
        REQUEST_DATA_ERROR(-1),
        /** 网络错误 */
        NET_ERROR(-3),
        UPLOADING(2),
        FINISH(0),
        FAIL(1),
        CANCLE(3);

        public static ChangeQuickRedirect changeQuickRedirect;

        public int id;

        UploadStatus(int i) {
            id = i;
        }
    }

    // 上传进度
    public UploadResult(UploadStatus code, long current, long total) {
        // Progress result; message and fileId stay null.
        this.status = code;
        this.current = current;
        this.total = total;
    }

    // 失败
    public UploadResult(UploadStatus code, String message) {
        // Failure result; current and total stay 0.
        this.status = code;
        this.message = message;
    }

    // 成功
    public UploadResult(UploadStatus code, String message, String fileId) {
        // Success result; current and total stay 0.
        this.status = code;
        this.message = message;
        this.fileId = fileId;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50872, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Prints status by enum name rather than id, and leaves out extraInfo.
        return "UploadResult{" +
                "code=" + status +
                ", message='" + message + '\'' +
                ", current=" + current +
                ", total=" + total +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
