/*
 * Receives the SurfaceView once its surface is ready.
 */
package com.dradenor.yike.mvp.mix.service.surface;

import android.view.SurfaceView;

public interface SurfaceCallback {
    void onSurfaceReady(SurfaceView videoView);
}
