package com.dradenor.yike.mvp.plugin.ppt.widget;

/**
 * Clips a view to a rectangle with round corners (the shared
 * {@link com.dradenor.yike.mvp.util.RoundOutlineProvider}).
 */
public class RoundOutlineProvider extends com.dradenor.yike.mvp.util.RoundOutlineProvider {
    public RoundOutlineProvider(float radius) {
        super(radius);
    }

    public RoundOutlineProvider(int radius) {
        super(radius);
    }
}
