/*
 * Holds one Logger tagged TutorInteract. The shared field, INSTANCE and Companion all return that
 * same logger.
 */
package com.dradenor.yike.mvp.plugin.tutor;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.common.logger.Logger;

public final class TutorInteractLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger logger;
    public static final TutorInteractLogger shared = new TutorInteractLogger();
    public static final TutorInteractLogger INSTANCE = shared;
    public static final Companion Companion = new Companion();

    /** Kotlin-side access to the shared logger. */
    public static final class Companion {
        private Companion() {
        }

        public Logger getLogger() {
            return logger;
        }
    }

    private TutorInteractLogger() {
    }

    static {
        // Set in the static initializer after shared is created. getLogger reads the field at call
        // time, so callers from other classes see the logger already set.
        Logger logger2 = new Logger("TutorInteract", true);
        logger = logger2;
    }

    public final Logger getLogger() {
        return logger;
    }
}
