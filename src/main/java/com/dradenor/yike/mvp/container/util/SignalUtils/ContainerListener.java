/*
 * Load-completion callback in two forms, one bare and one carrying a string.
 */
package com.dradenor.yike.mvp.container.util.SignalUtils;

public interface ContainerListener {

    void onLoaded();

    void onLoaded(String ti);
}
