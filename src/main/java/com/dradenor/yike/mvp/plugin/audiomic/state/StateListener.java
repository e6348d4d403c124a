/*
 * Declares two no-argument callbacks, onEnter and onExit.
 */
package com.dradenor.yike.mvp.plugin.audiomic.state;

public interface StateListener {
    void onEnter();

    void onExit();
}
