package com.syronix.airclass.live.plugin.mic.core;

import android.widget.FrameLayout;

/** Where the on-mic member list is shown. */
public interface MicParentProvider {
    FrameLayout getParentView();
}
