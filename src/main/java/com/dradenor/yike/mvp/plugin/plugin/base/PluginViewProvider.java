package com.dradenor.yike.mvp.plugin.plugin.base;

import android.view.ViewGroup;

/**
 * Supplies the three container layers that plugins can add their views to.
 */
public interface PluginViewProvider {
    ViewGroup getBottomLayer();

    ViewGroup getMiddleLayer();

    ViewGroup getTopLayer();

    /** The layer plugins place their main views in (the middle one). */
    default ViewGroup getContainer() {
        return getMiddleLayer();
    }
}
