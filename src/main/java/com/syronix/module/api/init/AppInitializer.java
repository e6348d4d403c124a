package com.syronix.module.api.init;

import android.app.Application;

/**
 * A module's start-up and tear-down.
 */
public interface AppInitializer {
    void init(Application application);

    void destroy();
}
