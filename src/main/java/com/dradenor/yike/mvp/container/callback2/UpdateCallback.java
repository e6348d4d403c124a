/*
 * Receives one of two update outcomes: success or failure.
 */
package com.dradenor.yike.mvp.container.callback2;

public interface UpdateCallback {
    public void onUpdateSuccess();

    public void onUpdateFail();
}
