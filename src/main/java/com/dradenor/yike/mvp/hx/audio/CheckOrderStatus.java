package com.dradenor.yike.mvp.hx.audio;

import android.media.AudioFormat;

/**
 * Sample format of the audio capture.
 */
public enum CheckOrderStatus {
    PCM_16BIT(AudioFormat.ENCODING_PCM_16BIT);

    public final int encoding;

    CheckOrderStatus(int encoding) {
        this.encoding = encoding;
    }
}
