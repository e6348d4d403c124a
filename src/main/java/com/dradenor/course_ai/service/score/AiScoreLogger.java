/*
 * Holds one shared Logger tagged AiScoreLog behind the INSTANCE singleton; AiScorePlugin writes
 * its score updates through getLogger().
 */
package com.dradenor.course_ai.service.score;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.common.logger.Logger;

public final class AiScoreLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final AiScoreLogger INSTANCE = new AiScoreLogger();
    private static final Logger logger = new Logger("AiScoreLog", true);

    private AiScoreLogger() {
    }

    public final Logger getLogger() {
        return logger;
    }
}
