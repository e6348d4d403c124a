/* Stand-in for the stream player engine (not rebuilt): the player as the stream side names it. */
package com.syronix.player.stream;

public abstract class StreamPlayer {
    public abstract boolean isPlaying();

    public abstract void release();
}
