/*
 * Stand-in for the native live stream player engine: the events it reports about the live stream.
 */
package com.dradenor.streamplayer;

public interface LivePlayerCallback {
    void onLiveConnected(int costMs);

    void onLivePlay(int costMs, int width, int height);

    void onLiveBuffering();

    void onLiveDisconnect(int code);

    void onLiveCompleted();

    void onLiveConnectFailed(int code, int subCode);

    void onFirstFrame();

    void onScreenshot(int width, int height, byte[] argb);

    void onBufferAnalysis(int code, String info);
}
