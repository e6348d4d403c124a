/*
 * Extends RequestConfig with an empty NativeRecordConfig and an EvaluateListener field that stays
 * null until a caller assigns it; the constructor only passes the context up.
 */
package com.dradenor.voice.v1.evaluate.config2;

import android.content.Context;

import com.dradenor.voice.v1.evaluate.core.callback.EvaluateListener;

public class ZybNativeRequestConfig extends RequestConfig {
    public NativeRecordConfig nativeRecordConfig = new NativeRecordConfig();
    public EvaluateListener nativeRecorder; //native评测请求

    public ZybNativeRequestConfig(Context context) {
        super(context);
    }
}
