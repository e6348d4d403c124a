package com.dradenor.imp.log;

import com.dradenor.imp.util2.TextStyleUtils;

/** Log of the commerce pages; entries are written in debug builds only. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String message) {
        TextStyleUtils.logError(message, "IMP");
    }

    /** The form with the tag left out (mask bit 2): the tag is "IMP". */
    public static void log(String message, String tag, int mask, Object marker) {
        log(message, (mask & 2) != 0 || tag == null ? "IMP" : tag);
    }

    public static void log(String message, String tag) {
        TextStyleUtils.logError(message, tag);
    }
}
