package com.dradenor.yike.danmu.render;

import com.dradenor.yike.danmu.core.model.BaseDanmaku;
import com.dradenor.yike.danmu.core.model.CollectionUtils;
import com.dradenor.yike.danmu.core.model.DanmakuSpec;
import com.dradenor.yike.danmu.core.state.DanmakuState.DanmakuRecord;
import com.dradenor.yike.danmu.core.pipeline.DanmakuPipeline;

/**
 * Contract for a danmaku engine. It covers the lifecycle (prepare, start, pause, resume, seekTo,
 * stop, release, destroy), time and range control, adding and removing items, visibility and a
 * line limit. It also fetches the items for a given time and takes a DanmakuPipeline as its
 * callback. DanmakuEngineListener reports start, stop, finish, and each item shown or hidden.
 */
public interface DanmakuEngine {

    DanmakuRecord obtainRecord(DanmakuSpec danmakuSpec);

    void start();

    void setMaxLines(int maxLines);

    void setTime(long time);

    void setTimeRange(long start, long end, long position);

    void addDanmaku(BaseDanmaku baseDanmaku);

    void removeDanmaku(BaseDanmaku baseDanmaku, boolean force);

    void setVisible(boolean visible);
    CollectionUtils getDanmakus(long time);
    void release();

    void setCallback(DanmakuPipeline pipeline);

    void pause();

    void resume();

    void seekTo(long position);
    void prepare();
    void invalidate();
    void stop();
    void destroy();

    interface DanmakuEngineListener {
        void onStart();

        void onDanmakuShown(BaseDanmaku baseDanmaku);

        void onStop();

        void onDanmakuHidden(BaseDanmaku baseDanmaku);

        void onFinish();
    }
}
