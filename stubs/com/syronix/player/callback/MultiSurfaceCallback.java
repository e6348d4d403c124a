/* Stand-in for the stream player engine (not rebuilt): the surfaces of a stream pulled in parts, as the callback side names the event. */
package com.syronix.player.callback;

import android.view.SurfaceView;

public abstract class MultiSurfaceCallback extends com.syronix.player.engine.MultiSurfaceCallback {
    @Override
    public void onSurfaces(SurfaceView[] views) {
        onSurfacesCreated(views);
    }

    public void onSurfacesCreated(SurfaceView[] views) {
    }
}
