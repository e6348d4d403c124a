/*
 * The get, getService and getComponent lookups each pass the requested class straight to the
 * component-provider registry and return its answer, so any of them can be used.
 */
package com.syronix.service.provider;

/** Same as {@link com.syronix.component.provider.ComponentProvider}. */
public final class ComponentProvider {
    private ComponentProvider() {
    }

    public static <T> T get(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.get(type);
    }

    public static <T> T getService(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.get(type);
    }

    public static <T> T getComponent(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.get(type);
    }
}
