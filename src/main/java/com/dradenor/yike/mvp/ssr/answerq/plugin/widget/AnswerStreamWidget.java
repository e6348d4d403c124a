/*
 * Attaches one answer stream to a container and tears it down again: install adds an
 * SsrAnswerStreamWidget and pulls the stream into it, and release stops that pull and detaches the
 * widget. The three fields carry the state between the two calls, and release clears them so a
 * later install can start over.
 */
package com.dradenor.yike.mvp.ssr.answerq.plugin.widget;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.video.StreamPlayerController;

/**
 * Shows the stream of the student being answered in a container: pulls the stream into an
 * {@link SsrAnswerStreamWidget} and stops it again on release.
 */
public class AnswerStreamWidget {
    private SsrAnswerStreamWidget widget;
    private StreamPlayerController controller;
    private String streamId;

    public void install(ViewGroup container, StreamPlayerController controller, String streamId) {
        // A second install before release returns early, so there is one widget and one pull at a
        // time.
        if (container == null || widget != null) {
            return;
        }
        this.controller = controller;
        this.streamId = streamId;
        widget = new SsrAnswerStreamWidget(container.getContext());
        container.addView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (controller != null && !TextUtils.isEmpty(streamId)) {
            SurfaceView view = controller.startPullDefault(streamId, null);
            if (view != null) {
                widget.bindStreamView(view);
                // The cover is removed only when a surface came back; without one the widget keeps
                // its cover.
                widget.removeCover();
            }
        }
    }

    public void release() {
        if (controller != null && !TextUtils.isEmpty(streamId)) {
            controller.stopPull(streamId);
        }
        if (widget != null && widget.getParent() instanceof ViewGroup) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        widget = null;
        controller = null;
        streamId = null;
    }
}
