package com.syronix.player.frame;

/**
 * Receives a frame captured from the playing stream: the picture file and its size.
 */
public interface FrameCaptureListener {
    void onFrameCaptured(String filename, int width, int height);
}
