package com.syronix.component.core;

/**
 * Component lookup under its core-package name; hands on to
 * {@link com.syronix.component.provider.ComponentProvider}.
 */
public final class ComponentProvider {
    private ComponentProvider() {
    }

    public static <T> T getService(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.get(type);
    }
}
