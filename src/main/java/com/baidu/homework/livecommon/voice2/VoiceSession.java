/*
 * Describes a voice session handle: it reports its type, status and id, starts with an
 * EngineListener either plainly or with explicit session, class, text, scoring and output options,
 * and can be cancelled.
 */
package com.baidu.homework.livecommon.voice2;

import com.baidu.homework.livecommon.voice.EngineListener;

/**
 * Session句柄
 */
public interface VoiceSession {

    int getType();

    void start(EngineListener engineListener);

    void startWithConfig(String sessionId, int clsId, String refText, String userId, String history, String extra,
                         String options, String scoreType, String operate, EngineListener engineListener);

    /**
     * Unlike startWithConfig, takes no ref text or user id, but adds the multinbest and
     * streamoutput flags and a sample rate.
     */
    void startWithOptions(String sessionId, int clsId, String history, String extra, String options,
                          String scoreType, String operate, boolean multinbest, boolean streamoutput,
                          String sampleRate, EngineListener engineListener);

    int getStatus();

    String getSessionId();

    void cancel();


}
