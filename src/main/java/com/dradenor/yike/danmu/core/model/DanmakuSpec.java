package com.dradenor.yike.danmu.core.model;

/** What a new danmaku item should be: its text, time and kind. */
public class DanmakuSpec {
    public CharSequence text;
    public long time;
    public int type = BaseDanmaku.TYPE_SCROLL;
    public boolean live;
}
