package com.dradenor.yike.danmu.danmaku.model.android;

/**
 * The settings a danmaku view runs with (see
 * {@link com.dradenor.yike.danmu.danmaku.model.impl.DanmakuContext}), with the frame interval and
 * the view-drawn items of this package.
 */
public class DanmakuContext extends com.dradenor.yike.danmu.danmaku.model.impl.DanmakuContext {
    /** Least time between two frames, ms. */
    public int frameUpdateRate = 16;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setFrameUpdateRate(int intervalMs) {
        this.frameUpdateRate = Math.max(1, intervalMs);
        return this;
    }

    @Override
    public DanmakuContext setMaximumLines(java.util.HashMap<Integer, Integer> lines) {
        super.setMaximumLines(lines);
        return this;
    }

    @Override
    public DanmakuContext preventOverlapping(java.util.HashMap<Integer, Boolean> overlapping) {
        super.preventOverlapping(overlapping);
        return this;
    }

    public DanmakuContext setCacheStuffer(ViewCacheStuffer<?> stuffer, Object proxy) {
        super.setCacheStuffer(stuffer, proxy);
        return this;
    }
}
