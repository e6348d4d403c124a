package com.baidu.homework.livecommon.util;

/** Wording of the permission hints. */
public final class PermissionTextUtil {
    private PermissionTextUtil() {
    }

    /** What to restart after a permission was granted in the system settings. */
    public static String getRestartTip() {
        return "应用";
    }
}
