package com.syronix.airclass.live.plugin.duxueweixin;

import android.view.ViewGroup;

/** Where the study-supervisor card is shown. */
public interface DuxueHost {
    ViewGroup getContainer();
}
