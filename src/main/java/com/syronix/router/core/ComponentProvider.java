package com.syronix.router.core;

/**
 * Service lookup of the router layer; the app's component registry answers.
 */
public final class ComponentProvider {
    private ComponentProvider() {
    }

    public static <T> T getService(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.getService(type);
    }
}
