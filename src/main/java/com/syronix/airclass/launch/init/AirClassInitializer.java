/*
 * Registers the air-class service with ComponentProvider once per process. The static flag serves
 * both as the guard against a second registration and as the service's answer to isEnabled.
 */
package com.syronix.airclass.launch.init;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.services.airclass.AirClassService;

/**
 * Sets up the air-class module once per process and offers it to other modules as
 * {@link AirClassService}.
 */
public final class AirClassInitializer {
    /**
     * Volatile, so isEnabled can read it from any thread without taking init's lock.
     */
    private static volatile boolean initialized;

    private AirClassInitializer() {
    }

    /**
     * Synchronized, so two calls at once register the service only once. A null application leaves
     * the flag false, so a later call can still register.
     */
    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        ComponentProvider.register(AirClassService.class, new Service());
        initialized = true;
    }

    static final class Service implements AirClassService {
        @Override
        public boolean isEnabled() {
            return initialized;
        }

        @Override
        public void route(String url) {
            // Null or empty urls are ignored; any other url is parsed and handed to ARouter.
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            }
        }

        /**
         * Does nothing; all setup happens in AirClassInitializer.init.
         */
        @Override
        public void init(android.content.Context context) {
        }
    }
}
