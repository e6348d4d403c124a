package com.syronix.module.provider;

/**
 * Module lookup; the app's component registry answers.
 */
public final class ComponentProvider {
    private ComponentProvider() {
    }

    public static <T> T get(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.get(type);
    }
}
