/*
 * Network error that can carry the URL of the failed download and appends it to the message.
 */
package com.baidu.homework.download.callback;

import android.accounts.NetworkErrorException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DownloadException extends NetworkErrorException {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when the exception is built from a cause, so getMessage then ends with ", url:
     * null".
     */
    private String url;

    public DownloadException(Throwable cause) {
        super(cause);
    }

    public DownloadException(String url, String msg) {
        super(msg);
        this.url = url;
    }

    @Override
    public String getMessage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9950, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Built with ("a", "timeout"), this returns "timeout, url: a".
        return super.getMessage() + ", url: " + url;
    }
}
