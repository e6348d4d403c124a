/* Stand-in for the stream player engine (not rebuilt): the surface of one pulled stream. */
package com.syronix.player.callback;

public abstract class SingleSurfaceCallback extends SurfaceCallback {
}
