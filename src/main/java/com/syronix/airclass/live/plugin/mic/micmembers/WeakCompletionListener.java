/*
 * Passes a MediaPlayer completion on to a MicDialog through a weak reference, so the player's
 * listener does not by itself keep the dialog reachable. onCompletion calls onPlayCompleted only
 * while the dialog still exists; once the dialog has been collected, the event is dropped.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WeakCompletionListener implements MediaPlayer.OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<MicDialog> targetRef;

    public WeakCompletionListener(MicDialog target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 19373, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
            return;
        }

        // get() returns null once the dialog has been garbage-collected, and then nothing happens.
        MicDialog target = targetRef.get();
        if (target != null) {
            target.onPlayCompleted();
        }
    }
}
