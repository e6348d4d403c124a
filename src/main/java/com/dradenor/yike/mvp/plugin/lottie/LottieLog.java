/*
 * Holds one shared Logger tagged MixLottieLog behind a single instance, reachable as instance or
 * INSTANCE. The private constructor allows no other instances.
 */
package com.dradenor.yike.mvp.plugin.lottie;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.common.logger.Logger;

public final class LottieLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final LottieLog instance = new LottieLog();
    public static final LottieLog INSTANCE = instance;
    private static final Logger logger = new Logger("MixLottieLog", true);

    private LottieLog() {
    }

    public final Logger getLogger() {
        return logger;
    }
}
