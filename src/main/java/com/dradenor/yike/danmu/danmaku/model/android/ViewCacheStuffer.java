package com.dradenor.yike.danmu.danmaku.model.android;

import android.text.TextPaint;
import android.view.View;

import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;

/**
 * Draws each danmaku through an item view (see
 * {@link com.dradenor.yike.danmu.danmaku.model.impl.ViewCacheStuffer}), with the callback names of
 * this package: create and bind the holder, measure the item, prepare it (load what it shows) and
 * release it when it leaves.
 */
public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder>
        extends com.dradenor.yike.danmu.danmaku.model.impl.ViewCacheStuffer<VH> {

    /** The item view of one danmaku. */
    public static class ViewHolder extends com.dradenor.yike.danmu.danmaku.model.impl.ViewCacheStuffer.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH holder, BaseDanmaku danmaku,
                                          AndroidDisplayer.DisplayerConfig config, TextPaint paint);

    /** Sets the item's width from its text. */
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        String text = danmaku.text == null ? "" : danmaku.text;
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
    }

    /** The item left the screen: drop what it holds. */
    public void releaseResource(BaseDanmaku danmaku) {
    }

    /** Load what the item shows besides its text. */
    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    @Override
    public VH createViewHolder(int type) {
        return onCreateViewHolder(type);
    }

    @Override
    public void bindViewHolder(int type, VH holder, BaseDanmaku danmaku,
                               com.dradenor.yike.danmu.danmaku.model.impl.AndroidDisplayer.DisplayerConfig config,
                               TextPaint paint) {
        onBindViewHolder(type, holder, danmaku, config, paint);
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        measure(danmaku, paint, fromWorkerThread);
    }

    @Override
    public void clearItem(BaseDanmaku danmaku) {
        releaseResource(danmaku);
    }

    @Override
    public void loadAvatar(BaseDanmaku danmaku, boolean async) {
        prepare(danmaku, async);
    }
}
