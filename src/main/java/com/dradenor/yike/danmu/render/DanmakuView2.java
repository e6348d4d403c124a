package com.dradenor.yike.danmu.render;

import com.dradenor.yike.danmu.core.model.BaseDanmaku;
import com.dradenor.yike.danmu.core.model.CollectionUtils;

/**
 * View-side contract for danmaku. It exposes the visible items, the click listener and the x/y
 * offsets, and lets a caller invalidate one item, optionally remeasuring it.
 * OnDanmakuClickListener receives clicked or long-clicked item collections and plain view clicks,
 * each returning a boolean.
 */
public interface DanmakuView2 {
    CollectionUtils getCurrentVisibleDanmakus();

    OnDanmakuClickListener getOnDanmakuClickListener();

    float getXOff();

    float getYOff();

    void invalidateDanmaku(BaseDanmaku baseDanmaku, boolean remeasure);

    public interface OnDanmakuClickListener {
        boolean onDanmakusClick(CollectionUtils collectionUtils);

        boolean onDanmakusLongClick(CollectionUtils collectionUtils);

        boolean onViewClick(DanmakuView2 danmakuView2);
    }
}
