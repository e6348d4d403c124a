/*
 * Base type for an upload request. A subclass supplies a type code and overrides the URL and body,
 * which default to empty strings. The listener is the callback the sender reports the outcome to.
 */
package com.dradenor.yike.apm.upload;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class UploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public UploadListener getListener() {
        return listener;
    }

    public abstract int getType();

    public String getUploadUrl() {
        return "";
    }

    public String getUploadBody() {
        return "";
    }
}
