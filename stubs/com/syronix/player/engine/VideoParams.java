/* Stand-in for the stream player engine (not rebuilt): how the camera picture is encoded. */
package com.syronix.player.engine;

public class VideoParams {
    public int fps = 15;
}
