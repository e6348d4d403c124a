/*
 * Callbacks through which VoiceRecognizer reports volume, stop, recognized text and errors to its
 * caller.
 */
package com.baidu.homework.livecommon.voice2;

import org.json.JSONException;

public interface RecognizeListener {

    // 音量 ，会回调
    void onUpdateVolume(int value);

    //结束识别
    void onStop();

    void onResult(String result) throws JSONException;

    void onError(int errNo, String errMsg);
}
