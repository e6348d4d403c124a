package com.baidu.homework.utils;

import com.syronix.common.logger.Logger;

/**
 * The shared logger of the shell's web actions.
 */
public final class LogHelper {
    public static final Logger logger = new Logger("LogHelper", true);

    private LogHelper() {
    }
}
