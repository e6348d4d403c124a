/*
 * Holds only DanmakuCallback, which narrows the generic DrawHandler.Callback events to the chat
 * layer's types: implementers write the typed overloads, and the default bridges call them after
 * an instanceof check.
 */
package com.dradenor.yike.danmu.render;

import com.dradenor.yike.danmu.controller.DrawHandler;
import com.dradenor.yike.danmu.core.model.DanmakuItem;
import com.dradenor.yike.danmu.core.model.LastPcContent;
import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;
import com.dradenor.yike.danmu.danmaku.model.DanmakuTimer;

/**
 * The drawing side of the chat danmaku layer.
 */
public final class DrawController {

    private DrawController() {
    }

    /** The drawing events in the chat layer's own types. */
    public interface DanmakuCallback extends DrawHandler.Callback {
        void updateTimer(LastPcContent timer);

        void danmakuShown(DanmakuItem danmaku);

        @Override
        default void updateTimer(DanmakuTimer timer) {
            // A timer or item of any other type, or null, is dropped without a call, since
            // instanceof is false for null.
            if (timer instanceof LastPcContent) {
                updateTimer((LastPcContent) timer);
            }
        }

        @Override
        default void danmakuShown(BaseDanmaku danmaku) {
            if (danmaku instanceof DanmakuItem) {
                danmakuShown((DanmakuItem) danmaku);
            }
        }
    }
}
