package com.dradenor.communication.core.binder;

import android.os.RemoteException;

import com.dradenor.communication.core.connection.MainProcessConnector;

/** The live process's side of the binder to the main process. */
public final class BinderClient {
    private static final BinderClient INSTANCE = new BinderClient();

    private BinderClient() {
    }

    public static BinderClient getInstance() {
        return INSTANCE;
    }

    /** Sends an event to the main process; throws while the connection is not up yet. */
    public void notifyEvent(String methodId) throws RemoteException {
        MainProcessConnector.getInstance().notifyEvent(methodId);
    }
}
