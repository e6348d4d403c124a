package com.syronix.airclass.live.plugin.mic.base;

import android.view.View;

/** What the hands-up button asks of the mic plugin. */
public interface HandsUpCallback {
    void showRequstDialog();

    void addSplitScreenHandsView(View view);

    void dismissDialog();
}
