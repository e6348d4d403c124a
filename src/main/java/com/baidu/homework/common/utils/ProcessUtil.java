package com.baidu.homework.common.utils;

import android.content.Context;

/** Name of the process the code runs in (for logs of the room's process hand-over). */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getProcessName(Context context) {
        return ProcessUtils.getProcessName(context);
    }
}
