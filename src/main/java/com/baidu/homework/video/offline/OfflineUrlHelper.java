package com.baidu.homework.video.offline;

import android.net.Uri;

import com.baidu.homework.bean.CheckOrderStatus;

import java.io.File;

/**
 * The address the player opens for a cached video file.
 */
public final class OfflineUrlHelper {
    private OfflineUrlHelper() {
    }

    /** A file URI of the complete local copy; "" when there is none. */
    public static String resolve(CheckOrderStatus record) {
        if (record == null || record.filePath == null || record.filePath.isEmpty()) {
            return "";
        }
        File file = new File(record.filePath);
        if (!file.isFile() || file.length() == 0) {
            return "";
        }
        return Uri.fromFile(file).toString();
    }
}
