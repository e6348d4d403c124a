package com.dradenor.voice.engine;

import com.dradenor.voice.recorder.Mp3Encoder;
import com.dradenor.voice.v1.evaluate.config.CloudEvaluator;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.HttpAudioUploader;
import com.dradenor.voice.v1.evaluate.upload.Uploader;
import com.dradenor.voice.v1.evaluate.upload.WebSocketUploader;

/**
 * The cloud evaluator of speech recognition (audio search): the recording goes to the recognition
 * service instead of the scoring one.
 */
public class VoiceRecognizeEvaluator extends CloudEvaluator {
    @Override
    protected Uploader createUploader(RequestConfig requestConfig) {
        return requestConfig.zybRequestConfig.useWebSocket()
                ? new WebSocketUploader(requestConfig) : new HttpAudioUploader(requestConfig);
    }

    /** Recognition takes the raw PCM. */
    @Override
    protected boolean accepts(int tag) {
        return tag == Mp3Encoder.TYPE_PCM;
    }
}
