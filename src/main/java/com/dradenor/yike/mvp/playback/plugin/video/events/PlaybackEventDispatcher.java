/*
 * Fans playback events out to every registered PlaybackListener through one process-wide instance
 * obtained from getInstance. Callers register with addListener, the player side calls one dispatch
 * method per event, and each dispatch walks the shared listener list in registration order,
 * calling the matching callback synchronously on the caller's thread. Every public method first
 * asks the Robust PatchProxy whether a patch takes over the call and, if so, skips its own body.
 * Listeners stay registered until removeListener or clearListeners, so the singleton keeps
 * references to them until then.
 */
package com.dradenor.yike.mvp.playback.plugin.video.events;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.video.VideoPlayerHelper;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackEventDispatcher {
    /**
     * Passed to PatchProxy in every method below so it can decide whether a patch replaces the
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * CopyOnWriteArrayList copies its array on each add or remove, and its iterators walk a
     * snapshot, so a listener may add or remove listeners from inside a callback without a
     * ConcurrentModificationException; such changes only take effect from the next dispatch.
     * Duplicates are allowed.
     */
    private CopyOnWriteArrayList<PlaybackListener> listeners = new CopyOnWriteArrayList();

    /**
     * Private so the only instance is the one created by InstanceHolder.
     */
    private PlaybackEventDispatcher() {
    }

    /**
     * The holder class is initialized on the first call, which creates the instance once; every
     * later call returns the same object.
     */
    public static PlaybackEventDispatcher getInstance() {
        return PlaybackEventDispatcher.InstanceHolder.INSTANCE;
    }

    public void addListener(PlaybackListener listener) {
        // If PatchProxy reports the call as supported, a patch has handled it and the registration
        // below is skipped; the same guard opens every method in this class.
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 42823, new Class[]{PlaybackListener.class}, Void.TYPE).isSupported) {
            // Rebuilds the list if it is ever null, so registration does not fail on a missing
            // list.
            if (this.listeners == null) {
                this.listeners = new CopyOnWriteArrayList();
            }

            // There is no duplicate check: adding the same listener twice makes it receive each
            // event twice, and one removeListener call then removes only the first copy.
            this.listeners.add(listener);
        }
    }

    public void removeListener(PlaybackListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 42824, new Class[]{PlaybackListener.class}, Void.TYPE).isSupported) {
            if (this.listeners == null) {
                this.listeners = new CopyOnWriteArrayList();
            }

            // Removing a listener that was never added leaves the list unchanged; matching uses
            // the listener's equals method.
            this.listeners.remove(listener);
        }
    }

    public void dispatchMuteChanged(boolean muted) {
        // The boolean travels to PatchProxy boxed as a Byte, 1 for true and 0 for false, while the
        // type array still names Boolean.TYPE.
        if (!PatchProxy.proxy(new Object[]{new Byte(muted ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 42825, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // A null or empty list makes the call a no-op; the dispatch methods down to
            // dispatchQualityChanged use the same check.
            if (this.listeners != null && this.listeners.size() != 0) {
                // Listeners are called in registration order on the caller's thread; an exception
                // thrown by one callback propagates out of this method and the listeners after it
                // are not called for this event.
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onMuteChanged(muted);
                }

            }
        }
    }

    public void dispatchResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42826, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onResume();
                }

            }
        }
    }

    public void dispatchComplete() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42827, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onComplete();
                }

            }
        }
    }

    public void dispatchStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42828, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onStop();
                }

            }
        }
    }

    public void dispatchPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42829, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onPause();
                }

            }
        }
    }

    /**
     * Only notifies; the listeners stay registered, so one that should stop receiving events must
     * still be removed or cleared.
     */
    public void dispatchRelease() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42830, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onRelease();
                }

            }
        }
    }

    public void dispatchPlayerReady() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42831, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onPlayerReady();
                }

            }
        }
    }

    public void dispatchPrepared() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42832, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onPrepared();
                }

            }
        }
    }

    public void dispatchStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42833, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onStart();
                }

            }
        }
    }

    public void dispatchStateChanged(int state, VideoPlayerHelper helper) {
        // Both arguments go into the PatchProxy argument array, the int boxed as an Integer, so a
        // patch receives the helper as well as the state.
        if (!PatchProxy.proxy(new Object[]{new Integer(state), helper}, this, changeQuickRedirect, false, 42834, new Class[]{Integer.TYPE, VideoPlayerHelper.class}, Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onStateChanged(state);
                }

            }
        }
    }

    public void dispatchReset() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42835, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onReset();
                }

            }
        }
    }

    public void dispatchSpeedChanged(int speed) {
        if (!PatchProxy.proxy(new Object[]{new Integer(speed)}, this, changeQuickRedirect, false, 42836, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onSpeedChanged(speed);
                }

            }
        }
    }

    public void dispatchQualityChanged(int quality) {
        if (!PatchProxy.proxy(new Object[]{new Integer(quality)}, this, changeQuickRedirect, false, 42837, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.listeners != null && this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onQualityChanged(quality);
                }

            }
        }
    }

    public void dispatchProgress(int progress) {
        if (!PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 42838, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Only the size is checked here, which relies on listeners being non-null; that holds
            // because this class only ever assigns new lists to the field.
            if (this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onProgress(progress);
                }

            }
        }
    }

    public void dispatchTimeChanged(long currentTime, long totalTime, int type) {
        // The two longs are boxed as Long and the int as Integer, matched position by position
        // with the type array given to PatchProxy.
        if (!PatchProxy.proxy(new Object[]{new Long(currentTime), new Long(totalTime), new Integer(type)}, this, changeQuickRedirect, false, 42839, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onTimeChanged(currentTime, totalTime, type);
                }

            }
        }
    }

    /**
     * Width, height and extra reach each listener exactly as given; nothing here validates or
     * scales them.
     */
    public void dispatchSizeChanged(int width, int height, int extra) {
        if (!PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(extra)}, this, changeQuickRedirect, false, 42840, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onSizeChanged(width, height, extra);
                }

            }
        }
    }

    /**
     * Listeners extending NoOpPlaybackListener turn this call into onVideoStateChanged.
     */
    public void dispatchScreenChanged() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42841, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners.size() != 0) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    PlaybackListener listener = (PlaybackListener)iterator.next();
                    listener.onScreenChanged();
                }

            }
        }
    }

    /**
     * Drops every registration at once; later dispatches call nothing until listeners are added
     * again.
     */
    public void clearListeners() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42842, new Class[0], Void.TYPE).isSupported) {
            if (this.listeners != null) {
                this.listeners.clear();
            }

        }
    }

    // Lazy-holder singleton
    public static class InstanceHolder {
        /**
         * Built when the holder class is first initialized, which the JVM does once under its
         * class-initialization lock, so concurrent first calls to getInstance still share one
         * instance.
         */
        static PlaybackEventDispatcher INSTANCE = new PlaybackEventDispatcher();
    }
}
