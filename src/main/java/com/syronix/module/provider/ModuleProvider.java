package com.syronix.module.provider;

/**
 * Module lookup by type; the app's component registry answers (for a plain class, a shared
 * instance of it).
 */
public final class ModuleProvider {
    private ModuleProvider() {
    }

    public static <T> T get(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.get(type);
    }
}
