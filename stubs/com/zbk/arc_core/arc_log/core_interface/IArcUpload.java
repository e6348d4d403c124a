// Stand-in for the log core library's upload interface (company library, not served).
package com.zbk.arc_core.arc_log.core_interface;

/** Uploads one zipped log file the log core has finished. */
public interface IArcUpload {
    void arcUploadImpl(String uploadType, String filePath);
}
