// Stand-in for the video render library of the ZYB player engine (not rebuilt here): its scaling
// types.
package com.brivolix.video_render;

public final class RendererCommon {
    private RendererCommon() {
    }

    /** How a picture is fitted into its view. */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
