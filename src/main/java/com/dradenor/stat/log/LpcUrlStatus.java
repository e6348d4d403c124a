package com.dradenor.stat.log;

import android.net.Uri;

import java.util.Locale;

/**
 * Tells log values that are addresses of files opened in the web (cloud-drive documents) from
 * other values, so those are kept out of test-mode reports.
 */
public final class LpcUrlStatus {
    public static final Companion Companion = new Companion();

    private LpcUrlStatus() {
    }

    public static final class Companion {
        private static final String[] FILE_TYPES = {
                ".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".txt", ".zip", ".mp4", ".mp3"
        };

        private Companion() {
        }

        public boolean isWebOpenFile(String value) {
            if (value == null) {
                return false;
            }
            String text = value.trim();
            if (!text.startsWith("http://") && !text.startsWith("https://") && !text.startsWith("file://")) {
                return false;
            }
            String path = Uri.parse(text).getPath();
            if (path == null) {
                return false;
            }
            path = path.toLowerCase(Locale.ROOT);
            for (String type : FILE_TYPES) {
                if (path.endsWith(type)) {
                    return true;
                }
            }
            return false;
        }
    }
}
