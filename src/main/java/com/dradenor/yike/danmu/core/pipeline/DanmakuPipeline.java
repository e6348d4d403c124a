package com.dradenor.yike.danmu.core.pipeline;

import com.dradenor.yike.danmu.core.model.BaseDanmaku;

/** Told how the engine's drawing goes. */
public interface DanmakuPipeline {
    void prepared();

    void danmakuShown(BaseDanmaku danmaku);

    void drawingFinished();
}
