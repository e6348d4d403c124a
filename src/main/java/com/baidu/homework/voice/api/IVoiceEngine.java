package com.baidu.homework.voice.api;

/**
 * A speech-recognition engine fed with recorded audio.
 */
public interface IVoiceEngine extends VoiceEngine {
}
