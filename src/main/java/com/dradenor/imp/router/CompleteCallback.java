/*
 * Single-method callback signalling that an operation has completed.
 */
package com.dradenor.imp.router;

public interface CompleteCallback {
    void onComplete();
}
