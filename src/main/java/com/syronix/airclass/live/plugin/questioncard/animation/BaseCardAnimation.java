package com.syronix.airclass.live.plugin.questioncard.animation;

import com.baidu.homework.base.Callback;

/**
 * The animation shown over the room after a right answer (score and coins).
 */
public abstract class BaseCardAnimation {

    /** Whether the animation may play sounds and show the score. */
    public boolean enabled;

    public abstract void show(int score, int count);

    public abstract void hide();

    public abstract void release();

    public abstract void setCallback(Callback callback);

    /** Told when the animation closes (by itself or by a tap). */
    public void setCloseCallback(Callback callback) {
        setCallback(callback);
    }

    /** Takes the animation off the screen so the card can show again. */
    public void reset() {
        hide();
    }
}
