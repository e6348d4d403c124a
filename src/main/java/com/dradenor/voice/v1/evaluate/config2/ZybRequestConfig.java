/*
 * Adds an EvaluateConfig, a FullEvaluateListener field and a second name for the record config to
 * RequestConfig.
 */
package com.dradenor.voice.v1.evaluate.config2;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.core.callback.FullEvaluateListener;

public class ZybRequestConfig extends RequestConfig {
    public EvaluateConfig evaluateConfig = new EvaluateConfig();
    public FullEvaluateListener zybRecorder; //在线评测请求
    /** Another name of {@link #recordConfig}. */
    public final com.dradenor.voice.v1.evaluate.core.config.record.RecordConfig recording = recordConfig;

    public ZybRequestConfig(Context context) {
        super(context);
    }

    /**
     * Writes both session id fields so they stay equal, since assigning either field alone does
     * not update the other.
     */
    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
        this.sessionUUID = sessionUuid;
    }
}
