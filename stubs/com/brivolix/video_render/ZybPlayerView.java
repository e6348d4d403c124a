// Stand-in for the ZYB player engine's render view (the engine is not rebuilt here): a plain
// surface view that keeps its render region and scaling; nothing is drawn on it.
package com.brivolix.video_render;

import android.content.Context;
import android.view.SurfaceView;

public class ZybPlayerView extends SurfaceView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private int renderX;
    private int renderY;
    private int renderWidth;
    private int renderHeight;

    public ZybPlayerView(Context context) {
        super(context);
    }

    public ZybPlayerView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScalingType(RendererCommon.ScalingType type) {
        scalingType = type;
    }

    public void setRenderX(int x) {
        renderX = x;
    }

    public void setRenderY(int y) {
        renderY = y;
    }

    public void setRenderWith(int width) {
        renderWidth = width;
    }

    public void setRenderHeight(int height) {
        renderHeight = height;
    }

    public void release() {
    }
}
