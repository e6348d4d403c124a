package com.baidu.homework.livecommon.floatwindow;

import android.view.View;

/**
 * Keeps the one view that floats over the live room (such as the pick-up button); a new view
 * replaces the old one, null clears it.
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private View floatView;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void setFloatView(View view) {
        floatView = view;
    }
}
