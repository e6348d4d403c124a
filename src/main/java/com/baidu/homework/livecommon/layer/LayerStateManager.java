package com.baidu.homework.livecommon.layer;

/**
 * Counts the full-screen layers (such as the class-note camera) shown over the room, so the room
 * knows whether something covers it.
 */
public final class LayerStateManager {
    private static final LayerStateManager INSTANCE = new LayerStateManager();
    private int shownLayers;

    private LayerStateManager() {
    }

    public static LayerStateManager getInstance() {
        return INSTANCE;
    }

    /** A layer ({@code layer} may be null when it has no name) came up. */
    public synchronized void onLayerShown(Object layer) {
        shownLayers++;
    }

    public synchronized void onLayerHidden(Object layer) {
        if (shownLayers > 0) {
            shownLayers--;
        }
    }
}
