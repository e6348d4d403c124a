package com.dradenor.yike.mvp.animation2;

import com.syronix.common.logger.Logger;

/**
 * The logger of the room's animated views.
 */
public final class MvpLogger {
    public static final Logger logger = new Logger("MvpAnimation", true);

    private MvpLogger() {
    }
}
