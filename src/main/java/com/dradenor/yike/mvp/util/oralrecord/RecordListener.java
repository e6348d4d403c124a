/*
 * Fans one recording's events out to every registered session listener: the recorder calls the
 * OralSessionListener methods on this object, and each call is repeated on each listener in the
 * order they were added. A listener is added once, null is ignored, and release empties the list.
 */
package com.dradenor.yike.mvp.util.oralrecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands a recording's events to every listener of the session. */
public class RecordListener implements OralSessionListener {
    /**
     * A copy-on-write list lets a listener add or remove itself, or another listener, while an
     * event is being handed out; the loop keeps walking the snapshot it started with and does not
     * throw ConcurrentModificationException.
     */
    private final List<OralSessionListener> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(OralSessionListener listener) {
        // contains uses equals, so adding the same listener twice leaves one entry, and that
        // listener hears each event once.
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void removeCallback(OralSessionListener listener) {
        callbacks.remove(listener);
    }

    @Override
    public void onStart(int startTime, String path) {
        for (OralSessionListener l : callbacks) {
            l.onStart(startTime, path);
        }
    }

    @Override
    public void onPause(int startTime, String path) {
        for (OralSessionListener l : callbacks) {
            l.onPause(startTime, path);
        }
    }

    @Override
    public void onResume(int startTime, String path) {
        for (OralSessionListener l : callbacks) {
            l.onResume(startTime, path);
        }
    }

    @Override
    public void onStop(int startTime, String path) {
        for (OralSessionListener l : callbacks) {
            l.onStop(startTime, path);
        }
    }

    @Override
    public void onRecordTime(int seconds) {
        for (OralSessionListener l : callbacks) {
            l.onRecordTime(seconds);
        }
    }

    @Override
    public void onVolume(int volume) {
        for (OralSessionListener l : callbacks) {
            l.onVolume(volume);
        }
    }

    @Override
    public void onError(RecordError error) {
        for (OralSessionListener l : callbacks) {
            l.onError(error);
        }
    }

    /** Forgets every listener. */
    public void release() {
        callbacks.clear();
    }
}
