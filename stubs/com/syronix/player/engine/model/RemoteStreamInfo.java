/* Stand-in for the stream player engine (not rebuilt): what the engine knows of a pulled stream. */
package com.syronix.player.engine.model;

public class RemoteStreamInfo {
    public String streamId;
    public boolean hasAudio = true;
    public boolean hasVideo = true;
    public boolean audioMuted;
    public long startTime;
    public boolean firstFrame;
}
