package com.syronix.airclass.live.plugin.mic.model;

import android.graphics.Bitmap;

/** What the mic player changes on the room's screen. */
public interface MicScreenCallback {
    void screenShot(Bitmap bitmap, long time);

    void hideLoadingViewAndTeacherDefaultIcon();
}
