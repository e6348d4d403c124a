/* Stand-in for the stream player engine (not rebuilt): receives the surfaces of a stream pulled in parts (lecture and camera). */
package com.syronix.player.engine;

import android.view.SurfaceView;

public abstract class MultiSurfaceCallback {
    public void onSurfaces(SurfaceView[] views) {
    }
}
