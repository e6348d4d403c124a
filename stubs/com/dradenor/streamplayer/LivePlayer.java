/*
 * Stand-in for the native live stream player engine (a device, not rebuilt): only its options.
 */
package com.dradenor.streamplayer;

public class LivePlayer {

    /** Start options of a player. */
    public static class Options {
        public int hw;
        public int right_width;
        public int right_height;
        public String log_path = "";
    }
}
