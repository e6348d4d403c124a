/*
 * Holds one shared Logger tagged "AssistLog", reached through INSTANCE, which the assist plugin
 * and its component service use for their log lines.
 */
package com.dradenor.yike.mvp.plugin.assist;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.common.logger.Logger;

public final class AssistLogger {

    public static final AssistLogger INSTANCE = new AssistLogger();

    private static final Logger logger = new Logger("AssistLog", true);
    public static ChangeQuickRedirect changeQuickRedirect;

    private AssistLogger() {
    }

    public final Logger getLogger() {
        return logger;
    }
}
