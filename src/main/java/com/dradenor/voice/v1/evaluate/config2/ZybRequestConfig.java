package com.dradenor.voice.v1.evaluate.config2;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.core.callback.FullEvaluateListener;

/**
 * Request settings for the online evaluator, with its scoring options and listener.
 */
public class ZybRequestConfig extends RequestConfig {
    public EvaluateConfig evaluateConfig = new EvaluateConfig();
    public FullEvaluateListener zybRecorder; //在线评测请求

    public ZybRequestConfig(Context context) {
        super(context);
    }
}
