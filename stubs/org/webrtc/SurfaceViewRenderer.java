// Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer (native RTC engine, not served): the video
// surface a stream renders into; no stream is rendered here. EnableBorder outlines the view.
package org.webrtc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void EnableBorder() {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), Color.WHITE);
        setForeground(border);
    }

    /** Releases the rendering resources (none are held by this stand-in). */
    public void release() {
    }
}
