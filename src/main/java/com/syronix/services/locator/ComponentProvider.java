package com.syronix.services.locator;

/**
 * Service lookup under its locator-package name; hands on to
 * {@link com.syronix.component.provider.ComponentProvider}.
 */
public final class ComponentProvider {

    private ComponentProvider() {
    }

    public static <T> T get(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.get(type);
    }
}
