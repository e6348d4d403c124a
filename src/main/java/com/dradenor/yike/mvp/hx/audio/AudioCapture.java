/*
 * Keeps one process-wide recorder object, reached through getInstance, with a recording flag, a
 * listener and a Handler. stop is the shutdown path: it clears the flag first, stops the
 * AudioRecord when one exists, drops the listener, then empties and drops the Handler.
 */
package com.dradenor.yike.mvp.hx.audio;

import android.media.AudioRecord;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioCapture {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final CheckOrderStatus audioFormat = CheckOrderStatus.PCM_16BIT;
    private static AudioCapture instance = new AudioCapture();
    private Handler handler;
    private AudioRecord audioRecord = null;
    /**
     * volatile so that the false written by stop is seen by other threads without locking.
     */
    private volatile boolean recording;
    private final Object lock = new Object();
    private AudioListener listener;

    public static AudioCapture getInstance() {
        return instance;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.recording = false;
        AudioRecord audioRecord = this.audioRecord;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.listener = null;
        Handler handler = this.handler;
        if (handler != null) {
            // Passing null removes every pending callback and message on this Handler before the
            // reference is dropped.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}
