/*
 * Default for view sources without a video player: both video getters return null, which makes the
 * playback presenter's start return before moving any view. Subclasses must still supply
 * getLectureView.
 */
package com.dradenor.yike.mvp.plugin.camerafull.view;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.playback.plugin.video.overlay.BaseVideoOverlay;

public abstract class CameraFullViewAdapter implements CameraFullView {

    /** patch */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public BaseVideoOverlay getVideoPlayer() {
        return null;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return null;
    }


}
