package com.syronix.player.surface;

/**
 * Receives the surface a pulled stream is drawn on ({@link com.syronix.player.engine.SurfaceCallback}).
 */
public abstract class SurfaceCallback extends com.syronix.player.engine.SurfaceCallback {
}
