package com.dradenor.yike.mvp.hx.lianmai.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The video-mic area of an Hx room: holds the on-mic student's video. The mic service finds an
 * existing one in its container by type and removes it before adding a new one.
 */
public class VideoInteractComponent extends FrameLayout {
    public VideoInteractComponent(Context context) {
        super(context);
    }
}
