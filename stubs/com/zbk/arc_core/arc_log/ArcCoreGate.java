// Stand-in for the log core library's gate (company library with a native core, not served):
// keeps the uploader the app installs and hands it the zipped log files to send.
package com.zbk.arc_core.arc_log;

import com.zbk.arc_core.arc_log.core_interface.IArcUpload;

public final class ArcCoreGate {
    private static volatile IArcUpload uploader;

    private ArcCoreGate() {
    }

    public static void log_upload_impl(IArcUpload impl) {
        uploader = impl;
    }

    /** Hands a finished zip to the installed uploader; false when none is installed. */
    public static boolean upload(String uploadType, String zipPath) {
        IArcUpload current = uploader;
        if (current == null) {
            return false;
        }
        current.arcUploadImpl(uploadType, zipPath);
        return true;
    }
}
