package com.baidu.homework.common.photo.core;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;

/**
 * Reads the image a crop or camera page returned: bytes under key, in the bundle under
 * bundleKey, or the file named by "RESULT_DATA_FILE_PATH".
 */
public final class PhotoDataUtils {
    public static final String EXTRA_FILE_PATH = "RESULT_DATA_FILE_PATH";

    private PhotoDataUtils() {
    }

    public static byte[] readImageBytes(Intent data, String key, String bundleKey) {
        if (data == null) {
            return new byte[0];
        }
        byte[] bytes = data.getByteArrayExtra(key);
        if (bytes == null) {
            Bundle bundle = data.getBundleExtra(bundleKey);
            bytes = bundle == null ? null : bundle.getByteArray(key);
        }
        if (bytes == null && data.getStringExtra(EXTRA_FILE_PATH) != null) {
            try {
                bytes = Files.readAllBytes(new File(data.getStringExtra(EXTRA_FILE_PATH)).toPath());
            } catch (Exception e) {
                bytes = null;
            }
        }
        return bytes == null ? new byte[0] : bytes;
    }
}
