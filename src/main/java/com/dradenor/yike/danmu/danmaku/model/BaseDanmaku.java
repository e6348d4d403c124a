package com.dradenor.yike.danmu.danmaku.model;

/**
 * One flying comment: its text and look, and when (on the view's clock) it enters the screen.
 */
public class BaseDanmaku {
    public String text;
    public int textColor;
    public int textShadowColor;
    public int shadowColor;
    public int underlineColor;
    /** Inner space between border and text, px. */
    public int padding;
    /** Space to the next comment on the line, px. */
    public int margin;
    /** Width measured by the drawer, px; 0 until measured. */
    public float paintWidth;
    /** 0 for comments that may be dropped when the screen is busy. */
    public byte priority;
    /** Live comments are drawn as they arrive, others at their time. */
    public boolean isLive;
    public Object tag;
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
