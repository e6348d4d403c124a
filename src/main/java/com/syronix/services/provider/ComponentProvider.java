package com.syronix.services.provider;

/**
 * Service lookup for the services API; the app's component registry answers.
 */
public final class ComponentProvider {
    private ComponentProvider() {
    }

    public static <T> T getService(Class<T> type) {
        return com.syronix.component.provider.ComponentProvider.getService(type);
    }
}
