/*
 * Listener for connection state; onBinderDied defaults to a no-op, so implementers need only the
 * other two.
 */
package com.dradenor.communication.core.connection.callback;

public interface ConnectionCallback {

    public void serviceConnect();

    public default void onBinderDied(){};

    public void serviceDisconnect();
}
