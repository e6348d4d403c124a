package com.dradenor.yike.danmu.danmaku.model.impl;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;

/**
 * Draws each danmaku through an item view: the view is made for the danmaku's type, bound to the
 * danmaku, measured, laid out and drawn into the danmaku's cache.
 */
public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> {

    /** The item view of one danmaku. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void measure(int widthSpec, int heightSpec) {
            itemView.measure(widthSpec, heightSpec);
        }

        public void layout(int l, int t, int r, int b) {
            itemView.layout(l, t, r, b);
        }

        public void draw(Canvas canvas, AndroidDisplayer.DisplayerConfig config) {
            itemView.draw(canvas);
        }
    }

    public abstract VH createViewHolder(int type);

    public abstract void bindViewHolder(int type, VH holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig config,
                                        TextPaint paint);

    /** Called before a danmaku is drawn (possibly off the main thread). */
    public void prepareDrawing(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
    }

    /** The danmaku left the screen: drop what it holds. */
    public void clearItem(BaseDanmaku danmaku) {
    }

    /** Load what the danmaku's view shows besides text (an avatar). */
    public void loadAvatar(BaseDanmaku danmaku, boolean async) {
    }
}
