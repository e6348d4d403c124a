package com.syronix.player.callback;

import android.view.SurfaceView;

/**
 * Receives the surface a pulled stream is drawn on. The event has several names; a call to any
 * reaches the others once, so a subclass overrides the one it knows.
 */
public abstract class SurfaceCallback extends com.syronix.player.engine.SurfaceCallback {
    private boolean dispatching;

    public void onSurface(SurfaceView view) {
        fan(0, view);
    }

    public void onSurfaceReady(SurfaceView view) {
        fan(1, view);
    }

    public void onSurfaceCreated(SurfaceView view) {
        fan(2, view);
    }

    public void onSurfaceAvailable(SurfaceView view) {
        fan(3, view);
    }

    private void fan(int from, SurfaceView view) {
        if (dispatching) {
            return;
        }
        dispatching = true;
        try {
            if (from != 0) onSurface(view);
            if (from != 1) onSurfaceReady(view);
            if (from != 2) onSurfaceCreated(view);
            if (from != 3) onSurfaceAvailable(view);
        } finally {
            dispatching = false;
        }
    }
}
