/*
 * Singleton that passes connection listeners on to the shared ConnectionCallbackRegistry instance.
 * It keeps no listeners of its own, so storing and notifying them happen there.
 */
package com.dradenor.communication.core.binder.listener;

import com.dradenor.communication.core.connection.callback.ConnectionCallback;
import com.dradenor.communication.core.connection.callback.ConnectionCallbackRegistry;

/** Listeners told when the binder to the main process connects or drops. */
public final class BinderListenerManager {
    private static final BinderListenerManager INSTANCE = new BinderListenerManager();

    private BinderListenerManager() {
    }

    public static BinderListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * No null or duplicate check happens here; the registry applies its own rules.
     */
    public void addListener(ConnectionCallback listener) {
        ConnectionCallbackRegistry.getInstance().addListener(listener);
    }
}
