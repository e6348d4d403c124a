package com.dradenor.yike.mvp.read;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * The camera-permission tip of the book-speak room, as the book-speak service uses it; hands on to
 * {@link CameraPermissionTipView}.
 */
public class PermissionTipView {
    private final CameraPermissionTipView tipView;

    public PermissionTipView(Activity activity, FrameLayout container, MvpVideoPlayerPresenter videoPresenter,
                             String streamId, long roomId, long courseId) {
        tipView = new CameraPermissionTipView(activity, container, videoPresenter, streamId, roomId, courseId);
    }

    public void show() {
        tipView.show();
    }

    public void hide() {
        tipView.hide();
    }
}
