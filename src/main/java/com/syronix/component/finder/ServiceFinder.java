package com.syronix.component.finder;

import com.syronix.component.provider.ComponentProvider;

/** Finds the app's implementation of a component service (see {@link ComponentProvider}). */
public final class ServiceFinder {
    private ServiceFinder() {
    }

    public static <T> T find(Class<T> type) {
        return ComponentProvider.get(type);
    }
}
