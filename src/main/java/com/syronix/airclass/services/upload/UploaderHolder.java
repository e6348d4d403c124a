/*
 * Static slot for one FileUploader: setUploader replaces whatever is held, and getUploader returns
 * it, or null if none was set.
 */
package com.syronix.airclass.services.upload;

import com.meituan.robust.ChangeQuickRedirect;

public class UploaderHolder {

    private static FileUploader uploader;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setUploader(FileUploader fileUploader) {
        uploader = fileUploader;
    }

    public static FileUploader getUploader() {
        return uploader;
    }
}
