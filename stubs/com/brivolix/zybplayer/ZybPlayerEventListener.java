// Stand-in for the ZYB player engine (a native media player, not rebuilt here): the events of its players, each with the player id.
package com.brivolix.zybplayer;

import java.nio.ByteBuffer;

public interface ZybPlayerEventListener {
    void onPrepared(int playerId);

    void onCompleted(int playerId);

    void onInterupted(int playerId, int ret);

    void onStopped(int playerId);

    void onSeekCompleted(int playerId);

    void onSeiData(int playerId, ByteBuffer data, int length);

    void onFirstVideoOrAudio(int playerId, int ret);

    void onBufferStart(int playerId);

    void onBufferEnd(int playerId, int progress);

    void onError(int playerId, int code, String message);

    void onVideoSizeChange(int playerId, int width, int height);

    void onVideoRender(int playerId, int ret);

    void onSignal(int playerId, long start, long end, int type);

    void onCaptureComplete(int playerId, int ret, String path);
}
