package com.dradenor.yike.mvp.util.audio;

import java.util.ArrayList;

/**
 * Sends playback events to its listeners, but addListener replaces whatever is already there, so
 * the list holds at most one. The outgoing listener gets onPause before it is removed. Finish and
 * error end the subscription: after notifying, the list is emptied, so the next playback needs a
 * listener added again.
 */
public class PlayListenerList {
    private ArrayList<PlayListener> listeners = new ArrayList<PlayListener>();

    public void addListener(PlayListener listener) {
        if (listeners != null) {
            // The outgoing listener hears onPause before it is dropped.
            notifyPause();
            listeners.clear();
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void notifyStart(String path) {
        if (listeners != null && listeners.size() != 0) {
            // A callback must not call addListener or clear during this loop, because ArrayList's
            // iterator fails on changes made mid-iteration.
            for (PlayListener listener : listeners) {
                listener.onStart(path);
            }
        }
    }

    public void notifyStop(String path) {
        if (listeners != null && listeners.size() != 0) {
            for (PlayListener listener : listeners) {
                listener.onStop(path);
            }
        }
    }

    public void notifyFinish() {
        if (listeners != null && listeners.size() != 0) {
            for (PlayListener listener : listeners) {
                listener.onFinish();
            }
            // Emptied after the loop, so a finished clip's listener gets nothing from later
            // playbacks.
            clear();
        }
    }

    public void notifyPause() {
        if (listeners != null && listeners.size() != 0) {
            for (PlayListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    public void notifyPrepared(int duration) {
        if (listeners != null && listeners.size() != 0) {
            for (PlayListener listener : listeners) {
                listener.onPrepared(duration);
            }
        }
    }

    public void notifyError(int what, String message) {
        if (listeners != null && listeners.size() != 0) {
            for (PlayListener listener : listeners) {
                listener.onError(what, message);
            }
            // As in notifyFinish, an error ends the subscription once every listener has heard it.
            clear();
        }
    }

    public void notifyProgress(long currentPosition, int progress) {
        if (listeners != null && listeners.size() != 0) {
            for (PlayListener listener : listeners) {
                listener.onProgress(currentPosition, progress);
            }
        }
    }

    /**
     * Keeps the list object itself, so addListener can refill it.
     */
    public void clear() {
        if (listeners != null) {
            if (listeners.size() > 0) {
                listeners.clear();
            }
        }
    }
}
