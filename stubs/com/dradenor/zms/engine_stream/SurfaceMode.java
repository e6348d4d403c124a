// Stand-in for the stream engine SDK (native, not rebuilt): where the picture goes: one or two surfaces with
// their rectangles and scale types (1 fit, 2 crop).
package com.dradenor.zms.engine_stream;

import android.view.Surface;

public class SurfaceMode {
    public Surface surface;
    public Surface surface_second;
    public int x;
    public int y;
    public int with;
    public int hight;
    public int x_second;
    public int y_second;
    public int with_second;
    public int hight_second;
    public int scaleType;
    public int scaleType_second;
}
