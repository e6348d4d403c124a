package com.syronix.service.core;

/**
 * Service lookup by type; hands on to {@link com.syronix.component.provider.ComponentProvider}.
 */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static <T> T getService(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.get(type);
    }
}
