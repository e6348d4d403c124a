package com.baidu.homework.voice.api;

import java.io.IOException;

/**
 * A speech evaluation session: started, fed audio (for stream sessions), then stopped for its
 * result, cancelled, or destroyed.
 */
public interface VoiceEngine {
    void start() throws IOException;

    void stop();

    void cancel();

    void destroy();

    /** Audio of a stream session: type, buffer and the number of valid bytes. */
    void feed(int type, byte[] buffer, int length);

    default void feedStream(int type, byte[] buffer, int length) {
        feed(type, buffer, length);
    }

    default void release() {
        destroy();
    }
}
