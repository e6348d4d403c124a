package com.dradenor.yike.danmu.controller;

import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;
import com.dradenor.yike.danmu.danmaku.model.IDanmakus;

/**
 * A view that shows flying comments.
 */
public interface IDanmakuView {
    void addDanmaku(BaseDanmaku danmaku);

    /** Redraws one comment (e.g. after its picture loaded). */
    void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    /** Taps on the view. */
    interface OnDanmakuClickListener {
        /** {@code latest}: the comments under the tap. */
        boolean onDanmakuClick(IDanmakus latest);

        boolean onDanmakuLongClick(IDanmakus latest);

        /** A tap where no comment is. */
        boolean onViewClick(IDanmakuView view);
    }
}
