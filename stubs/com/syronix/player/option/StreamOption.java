/* Stand-in for the stream player engine (not rebuilt): what of a stream is received (audio, video). */
package com.syronix.player.option;

public class StreamOption {
    public boolean audio = true;
    public boolean video = true;
}
