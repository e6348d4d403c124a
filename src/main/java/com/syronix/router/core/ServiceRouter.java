package com.syronix.router.core;

import com.syronix.component.provider.ComponentProvider;

/** Looks a service up by its interface, as {@link ComponentProvider} finds it. */
public final class ServiceRouter {
    private ServiceRouter() {
    }

    public static <T> T getService(Class<T> type) {
        return ComponentProvider.getService(type);
    }
}
