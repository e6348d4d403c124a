// Stand-in for the stream engine SDK (native, not rebuilt): the surfaces a preview renders to.
package com.dradenor.zms.engine_stream;

public class StreamVideoRender {
    final SurfaceMode surfaceMode;

    StreamVideoRender(SurfaceMode surfaceMode) {
        this.surfaceMode = surfaceMode;
    }
}
