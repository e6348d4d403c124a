package com.dradenor.yike.danmu.controller;

import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;
import com.dradenor.yike.danmu.danmaku.model.DanmakuTimer;

/**
 * Drawing events of a danmaku view.
 */
public final class DrawHandler {
    private DrawHandler() {
    }

    /** What a danmaku view tells its owner. */
    public interface Callback {
        /** The view is ready; comments can be added and drawing started. */
        void prepared();

        void updateTimer(DanmakuTimer timer);

        /** A comment entered the screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Nothing is left to draw. */
        void drawingFinished();
    }
}
