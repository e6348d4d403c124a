package com.dradenor.yike.danmu.core.model;

/** One danmaku item of the render engine: when it shows, its kind and its drawing state. */
public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL = 1;

    public long time;
    public int type = TYPE_SCROLL;
    public CharSequence text;
    public Border border;
    /** How often it has been drawn. */
    public int drawCount;
    public boolean live;
    public boolean shown;
    public boolean measured;
    public boolean prepared;

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public Border getBorder() {
        return border;
    }

    /** Sent live (not from the recorded list). */
    public boolean isLive() {
        return live;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isMeasured() {
        return measured;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
