/*
 * Single no-argument callback that OpeInfo uses to hold a deferred container status change.
 */
package com.dradenor.yike.mvp.container.util.SignalUtils;

public interface Action {

    void run();
}
