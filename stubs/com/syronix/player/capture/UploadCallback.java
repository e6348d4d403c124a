/* Stand-in for the stream player engine (not rebuilt): a captured frame of a stream, saved as an image file. */
package com.syronix.player.capture;

public interface UploadCallback {
    void onCaptured(String path, int width, int height);
}
