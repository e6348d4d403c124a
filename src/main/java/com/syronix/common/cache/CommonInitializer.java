package com.syronix.common.cache;

import android.app.Application;

import java.util.function.LongSupplier;

/**
 * Start-up of the common cache layer: keeps the application and the source of the "elapsed time"
 * value (time spent in class today, supplied by the eye-protection service) that cached records
 * are stamped with. The supplier is asked on each call, never at init.
 */
public final class CommonInitializer {
    private static volatile Application application;
    private static volatile LongSupplier elapsedTime;

    private CommonInitializer() {
    }

    public static void init(Application app, LongSupplier elapsedTimeSupplier) {
        application = app;
        elapsedTime = elapsedTimeSupplier;
    }

    public static Application getApplication() {
        return application;
    }
}
