package com.baidu.homework.livecommon.voice2;

/**
 * Callbacks from VoiceRecorder; a recorder that fails to start arrives here as onError with code
 * 19.
 */
public interface RecordListener {
    //开始
    void onStart();

    // 音量 ，会回调
    void onVolume(int volume);

    //错误
    void onError(int code, String error);
}
