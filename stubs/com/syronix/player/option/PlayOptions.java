/* Stand-in for the stream player engine (not rebuilt): how a pulled stream is shown; a split stream carries the lecture and the camera in one picture. */
package com.syronix.player.option;

public class PlayOptions {
    /** The stream holds two pictures (lecture and camera), shown on two surfaces. */
    public boolean multiView;
}
