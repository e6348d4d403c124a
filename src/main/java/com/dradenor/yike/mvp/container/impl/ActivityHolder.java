package com.dradenor.yike.mvp.container.impl;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * The layer of the current room screen that native (Cocos) game views are put into. The screen
 * sets {@link #instance} when it shows its container layer and clears it when it goes.
 */
public class ActivityHolder {
    public static ActivityHolder instance;

    private final WeakReference<ViewGroup> parentRef;

    public ActivityHolder(ViewGroup parent) {
        this.parentRef = new WeakReference<>(parent);
    }

    /** Makes {@code parent} the layer game views go into (null clears it). */
    public static void install(ViewGroup parent) {
        instance = parent == null ? null : new ActivityHolder(parent);
    }

    /** Puts the game view into the layer, full size, moving it from any earlier parent. */
    public void attach(View gameView) {
        ViewGroup parent = parentRef.get();
        if (parent == null || gameView == null) {
            return;
        }
        if (gameView.getParent() instanceof ViewGroup) {
            ((ViewGroup) gameView.getParent()).removeView(gameView);
        }
        parent.addView(gameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
