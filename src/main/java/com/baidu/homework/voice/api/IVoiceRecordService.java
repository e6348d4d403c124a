/*
 * An ARouter provider interface that builds an AudioRecorder from an owner, a listener and a
 * request config.
 */
package com.baidu.homework.voice.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dradenor.voice.recorder.AudioRecorder;
import com.dradenor.voice.v1.evaluate.config2.ZybRequestConfig;

/**
 * Makes audio recorders for spoken answers.
 */
public interface IVoiceRecordService extends IProvider {
    AudioRecorder createRecorder(Object owner, Object listener, ZybRequestConfig config);
}
