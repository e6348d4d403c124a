/*
 * Gives an ad view its parent container and a way to show messages.
 */
package com.syronix.airclass.live.plugin.ad;

import android.view.ViewGroup;

public interface AdHost {
    ViewGroup getContainer();

    void showMessage(String str);
}
