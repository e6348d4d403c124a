package com.syronix.airclass.live.plugin.counttime;

import android.view.ViewGroup;

/** Where the class timer is shown, and how far from the top. */
public interface CountTimeHost {
    ViewGroup getContainer();

    int getTopOffset();
}
