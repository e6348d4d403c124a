/*
 * Callback for a red packet view being shown, hidden, or moving to another numeric state.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag;

public interface RedBagStateListener {

    void show();

    void hide();

    void onStateChanged(int state);

}
