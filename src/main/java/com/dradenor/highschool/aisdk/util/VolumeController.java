/*
 * Wraps an AudioManager obtained from a context to read a stream's current and maximum volume and
 * to set it. Each call first goes through a patch-proxy check.
 */
package com.dradenor.highschool.aisdk.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VolumeController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "O000000o";
    private final AudioManager audioManager;

    public VolumeController(Context context) {
        // Looked up once per instance, and every later method call goes through this AudioManager.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * volume is the stream index, expected between 0 and getMaxVolume(audioStreamType).
     * audioStreamType is an AudioManager STREAM_ constant, and flags are AudioManager FLAG_ bits
     * or 0.
     */
    public int setVolume(int volume, int audioStreamType, int flags) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(volume), new Integer(audioStreamType), new Integer(flags)}, this, changeQuickRedirect, false, 29728, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Log.d(TAG, "changeVolume.volume = " + volume);
        // AudioManager takes the stream type first, then the index, then the flags, so the
        // arguments are reordered here.
        audioManager.setStreamVolume(audioStreamType, volume, flags);
        // Returns the requested value rather than re-reading the stream's level.
        return volume;
    }

    public int getMaxVolume(int audioStreamType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(audioStreamType)}, this, changeQuickRedirect, false, 29729, new Class[]{Integer.TYPE}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : audioManager.getStreamMaxVolume(audioStreamType);
    }

    public int getVolume(int audioStreamType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(audioStreamType)}, this, changeQuickRedirect, false, 29730, new Class[]{Integer.TYPE}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : audioManager.getStreamVolume(audioStreamType);
    }
}
