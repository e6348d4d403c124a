package com.baidu.homework.voice.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dradenor.voice.v1.evaluate.config2.ZybNativeRequestConfig;
import com.dradenor.voice.v1.evaluate.config2.ZybRequestConfig;

/**
 * Makes speech engines: recognition on the device's recorded audio, or evaluation of a spoken
 * answer.
 */
public interface IVoiceEngineService extends IProvider {
    IVoiceEngine createEngine(ZybNativeRequestConfig config);

    VoiceEngine createEngine(ZybRequestConfig config);
}
