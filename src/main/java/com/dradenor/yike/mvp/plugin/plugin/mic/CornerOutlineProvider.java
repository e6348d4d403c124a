package com.dradenor.yike.mvp.plugin.plugin.mic;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to its bounds with round corners of the given radius.
 */
public class CornerOutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public CornerOutlineProvider(float radius) {
        this.radius = radius;
    }

    public CornerOutlineProvider(int radius) {
        this((float) radius);
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
