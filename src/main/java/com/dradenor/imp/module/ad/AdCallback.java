/*
 * Receives the outcome of an ad action as a success flag and a message.
 */
package com.dradenor.imp.module.ad;

public interface AdCallback {
    void onResult(boolean success, String msg);
}
