/*
 * Lets a panel accept a RedBagStateListener for its state changes.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import com.dradenor.yike.mvp.plugin.plugin.redbag.RedBagStateListener;

public interface RedbagPanelListener {
    void setListener(RedBagStateListener listener);
}
