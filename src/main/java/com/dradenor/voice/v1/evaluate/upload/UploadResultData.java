/*
 * Carries one server reply: its raw text, a kind flag fixed by the factory used, and a final flag.
 */
package com.dradenor.voice.v1.evaluate.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 上传服务器返回数据
 */
public class UploadResultData {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 原始返回字符串
     */
    public String rawMsg;

    /**
     * 数据类型 1:message, 2:result
     */
    public int dataType;

    /**
     * 是否为最终数据
     */
    public boolean isFinal;

    /**
     * Private, so instances come only from the two factories; isFinal starts false and is left to
     * callers.
     */
    private UploadResultData(String rawMsg, int dataType) {
        this.rawMsg = rawMsg;
        this.dataType = dataType;
    }

    public static UploadResultData ofMessage(String msgRaw) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgRaw}, null, changeQuickRedirect, true, 35417, new Class[]{String.class}, UploadResultData.class);
        // Tags dataType 1 (message); HttpUploader creates one with "" and later overwrites rawMsg
        // with the response line.
        return proxyResult.isSupported ? (UploadResultData) proxyResult.result : new UploadResultData(msgRaw, 1);
    }

    public static UploadResultData ofResult(String resultRaw) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resultRaw}, null, changeQuickRedirect, true, 35418, new Class[]{String.class}, UploadResultData.class);
        // Tags dataType 2 (result).
        return proxyResult.isSupported ? (UploadResultData) proxyResult.result : new UploadResultData(resultRaw, 2);
    }

    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35420, new Class[0], String.class);
        // Example: ofResult("ok") prints UploadResultData{rawMsg='ok', dataType=2, isFinal=false}.
        return proxyResult.isSupported ? (String) proxyResult.result : "UploadResultData{rawMsg='" + this.rawMsg + "', dataType=" + this.dataType + ", isFinal=" + this.isFinal + '}';
    }
}
