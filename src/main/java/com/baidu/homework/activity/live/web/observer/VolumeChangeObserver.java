package com.baidu.homework.activity.live.web.observer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

/**
 * Follows the music volume of the device while registered: volume keys handed in
 * ({@link #handleVolumeKey}) change it, and every change is reported to the listener.
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    /** Hears the new music volume. */
    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public VolumeChangeObserver(Activity activity) {
        this.context = activity.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxVolume() {
        return audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume() {
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public void setListener(VolumeChangeListener listener) {
        setVolumeChangeListener(listener);
    }

    public boolean isRegistered() {
        return receiver != null;
    }

    public void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (VOLUME_CHANGED.equals(intent.getAction())
                        && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                    notifyVolume();
                }
            }
        };
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(VOLUME_CHANGED), ContextCompat.RECEIVER_EXPORTED);
    }

    public void register() {
        registerReceiver();
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void unregister() {
        unregisterReceiver();
    }

    /** Raises or lowers the music volume for a volume key, then reports the new volume. */
    public void handleVolumeKey(int keyCode) {
        if (audioManager == null) {
            return;
        }
        int direction = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
        notifyVolume();
    }

    public void onVolumeKey(int keyCode) {
        handleVolumeKey(keyCode);
    }

    private void notifyVolume() {
        if (listener != null) {
            listener.onVolumeChanged(getCurrentVolume());
        }
    }
}
