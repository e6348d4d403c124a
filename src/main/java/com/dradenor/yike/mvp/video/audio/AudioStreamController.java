/*
 * Routes PCM audio from a StreamPlayerController to one of two speech consumers, depending on
 * whether this controller is in its playing state. The constructor registers an
 * AudioDanmakuListener with the player controller. play and stop flip the shared playing flag and
 * start or stop the player's audio listening, and the listener reads that flag on every audio
 * callback. detachListener unregisters that same listener instance.
 */
package com.dradenor.yike.mvp.video.audio;

import com.baidu.homework.livecommon.voice2.VoiceRecognizer;
import com.baidu.homework.livecommon.voice2.VoiceTestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.audio.AudioListener;
import com.syronix.player.audio.model.AudioData;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.util.KeyedThrottleLogger;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import java.lang.ref.WeakReference;

public class AudioStreamController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StreamPlayerController playerController;
    private AudioListener listener;
    /**
     * Volatile so that writes made in play and stop are visible to whichever thread delivers
     * onAudioData.
     */
    private volatile boolean playing = false;

    public static class AudioDanmakuListener implements AudioListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<LiveRoomController> roomRef;
        /**
         * Held weakly so the registered listener does not by itself keep this controller alive;
         * once the controller is collected, the listener treats it as not playing.
         */
        private WeakReference<AudioStreamController> controllerRef;

        public AudioDanmakuListener(LiveRoomController room, AudioStreamController controller) {
            this.roomRef = new WeakReference<>(room);
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onAudioData(byte[] pcm, int sampleRate, int channels, int bitPerSample, int frame, String from) {
            // When a Robust patch handles this call, the original body is skipped; the same guard
            // opens the other patched methods.
            if (PatchProxy.proxy(new Object[]{pcm, sampleRate, channels, bitPerSample, frame, from}, this, changeQuickRedirect, false, 51140, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }

            AudioStreamController controller = controllerRef == null ? null : controllerRef.get();
            // A collected controller counts as not playing, so its audio goes to VoiceRecognizer.
            // Audio goes to VoiceTestManager only after play has been called and before a later
            // stop.
            if (controller == null || !controller.playing) {
                VoiceRecognizer.getInstance().feedStream(0, pcm, pcm.length);
                // Logging is throttled under the key feed3stream so that per-frame callbacks do
                // not flood the log.
                KeyedThrottleLogger.logOncePerInterval("feed3stream", "语音弹幕传流,data.length: " + pcm.length, 400);
            } else {
                VoiceTestManager.getInstance().feedStream(0, pcm, pcm.length);
            }

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onData(AudioData[] datas) {

        }

        @Override
        public void onProgress(String url, float progress) {

        }

        @Override
        public void onMessage(String msg) {

        }
    }

    public AudioStreamController(LiveRoomController room, StreamPlayerController playerController) {
        this.playerController = playerController;
        // With no player controller, no listener is created; play and stop then only toggle the
        // flag, and detachListener does nothing.
        if (playerController != null) {
            listener = new AudioDanmakuListener(room, this);
            playerController.addAudioListener(listener);
        }
    }

    public void play(boolean restart, String url) {
        if (PatchProxy.proxy(new Object[]{new Byte(restart ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 51137, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the flag before listening starts means any frame delivered after the start is
        // already routed to VoiceTestManager.
        this.playing = true;
        if (playerController != null) {
            playerController.startAudioListenerSimple(restart, url);
        }
    }

    public void stop(boolean force) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51138, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.playing = false;
        if (playerController != null) {
            playerController.stopAudioListener(force);
        }
    }

    public void detachListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playerController != null) {
            // Removes the instance added in the constructor; play and stop never register it
            // again.
            playerController.removeAudioListener(listener);
        }
    }
}
