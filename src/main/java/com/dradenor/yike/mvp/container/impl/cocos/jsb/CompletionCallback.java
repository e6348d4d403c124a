/*
 * Callback with a single no-argument notification that some work has completed.
 */
package com.dradenor.yike.mvp.container.impl.cocos.jsb;

public interface CompletionCallback {
    void onComplete();
}
