/*
 * Forwards playback status changes to registered listeners. Each dispatch reads the current status
 * from the shared PlaybackData and compares it with the status last stored there. It notifies
 * every non-null listener only when the two differ or the dirty flag is set, then writes the new
 * status back and clears the flag, so the same status is not reported twice. release empties the
 * listener list and drops the data reference.
 */
package com.dradenor.yike.mvp.playback.dispatch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.data.PlaybackData;

import java.util.ArrayList;
import java.util.Iterator;

public class SignalDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlaybackData playback;
    private ArrayList<SignalListener> listeners;
    /**
     * Starts true, so the first dispatch with a positive status notifies listeners even if the
     * stored status already matches.
     */
    private volatile boolean dirty;

    public SignalDispatcher(PlaybackData clazz) {
        listeners = new ArrayList<SignalListener>();
        dirty = true;
        playback = clazz;
    }

    public void dispatch(int sid) {
        if (PatchProxy.proxy(new Object[]{new Integer(sid)}, this, changeQuickRedirect, false, 42323, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int status = playback.getPlaybackStatus();
        // Zero or negative status values are never forwarded and leave the stored status
        // unchanged.
        if (status <= 0) {
            return;
        }
        int preStatus = playback.getStatus();
        if (status != preStatus || dirty) {
            final Iterator<SignalListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                final SignalListener next = iterator.next();
                if (next != null) {
                    next.onSignal(status, preStatus, sid);
                }
            }
            // Stored only after the loop, so listeners see the old value as preStatus: a stored 1
            // and a current 3 give onSignal(3, 1, sid), and then 3 is saved.
            playback.setStatus(status);
            dirty = false;
        }
    }

    public void addListener(SignalListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 42324, new Class[]{SignalListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        dirty = false;
        playback = null;
    }

    public interface SignalListener {
        void onSignal(int status, int preStatus, int sid);
    }
}
