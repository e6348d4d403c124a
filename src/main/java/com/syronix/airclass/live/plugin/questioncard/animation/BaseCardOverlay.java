package com.syronix.airclass.live.plugin.questioncard.animation;

import com.baidu.homework.base.Callback;

/**
 * A message laid over the room about an answer (the wrong-answer tip, or a web page).
 */
public abstract class BaseCardOverlay {

    public abstract void show(String content, int line);

    public abstract void hide();

    public abstract void release();

    public abstract void setCallback(Callback callback);

    /** Told when the overlay closes. */
    public void setCloseCallback(Callback callback) {
        setCallback(callback);
    }

    /** Takes the overlay off the screen. */
    public void reset() {
        hide();
    }
}
