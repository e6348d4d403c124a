/*
 * Abstract contract for video overlays: each subclass exposes its root view and switches its
 * layout between fullscreen and windowed.
 */
package com.dradenor.yike.mvp.playback.plugin.video.overlay;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseVideoOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract View getView();

    public abstract void setFullscreen(boolean z);
}
