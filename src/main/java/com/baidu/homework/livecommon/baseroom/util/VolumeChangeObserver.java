package com.baidu.homework.livecommon.baseroom.util;

import android.app.Activity;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Records the device's music volume changes while a room page is open: once enabled and registered,
 * each new volume is recorded; it stops when disabled or when the page is destroyed.
 */
public class VolumeChangeObserver {
    public static final LiveEvent VOLUME_CHANGED = new LiveEvent("room volume changed", "ROOM_VOLUME_CHANGED");

    private final com.baidu.homework.activity.live.web.observer.VolumeChangeObserver observer;
    private final Activity activity;
    private boolean enabled;

    public VolumeChangeObserver(Activity activity) {
        this.activity = activity;
        this.observer = new com.baidu.homework.activity.live.web.observer.VolumeChangeObserver(activity);
        observer.setVolumeChangeListener(volume -> {
            if (this.enabled && !activity.isFinishing()) {
                EventTracker2.track(VOLUME_CHANGED, "volume", String.valueOf(volume),
                        "max", String.valueOf(observer.getMaxVolume()));
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        register(enabled);
    }

    /** Starts ({@code true}) or stops following the volume. */
    public void register(boolean register) {
        if (register && !observer.isRegistered()) {
            observer.registerReceiver();
        } else if (!register && observer.isRegistered()) {
            observer.unregisterReceiver();
        }
    }
}
