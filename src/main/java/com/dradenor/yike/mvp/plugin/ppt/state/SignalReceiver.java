/*
 * Tracks whether the courseware page can take live signals, using an int state: 1 open, 2 closed
 * (the start), 3 loaded, 4 load failed. Every state change goes through setState, which tells each
 * listener in the order they were added. Recovery calls beginRecovery, which closes the receiver;
 * onReplayReady or notifyReceiverOpened later reopens it and raises onReceiverOpened. After
 * clearListeners the list is null, so adds are ignored and no one is notified.
 */
package com.dradenor.yike.mvp.plugin.ppt.state;

import com.syronix.common.logger.LogcatHelper;

import java.util.ArrayList;

public class SignalReceiver {
    private int state = 2;
    private ArrayList<Listener> listeners = new ArrayList<>();

    /**
     * Listeners hear every set, even one that repeats the current state. Adding or removing a
     * listener from inside a callback would throw ConcurrentModificationException.
     */
    private void setState(int state) {
        this.state = state;
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onStateChanged(state);
            }
        }
    }

    public int getState() {
        return state;
    }

    public boolean isOpen() {
        return state == 1;
    }

    public boolean isLoadSuccess() {
        boolean b = (state == 3);
        LogcatHelper.e("ppt isLoadSuccess [ " + b + " ]");
        return b;
    }

    public boolean isLoadFail() {
        boolean b = (state == 4);
        LogcatHelper.e("ppt isLoadFail [ " + b + " ]");
        return b;
    }

    public boolean isReady() {
        // Ready covers both an open receiver and a finished load; closed and failed are not ready.
        boolean b = (state == 3 || state == 1);
        LogcatHelper.e("ppt isReady [ " + b + " ]");
        return b;
    }


    public void closeReceiver() {
        setState(2);
        LogcatHelper.e("ppt closeReceiver，不能接受信令");
    }

    public void notifyReceiverOpened() {
        // The state change is sent before onReceiverOpened, so a listener sees state 1 in both
        // callbacks.
        openReceiver();
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onReceiverOpened();
            }
        }
    }

    public void beginRecovery() {
        // Closing first means listeners get onStateChanged(2) before onBeginRecovery.
        closeReceiver();
        LogcatHelper.e("PageRecover", "开始恢复信令");
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onBeginRecovery();
            }
        }
    }

    /** The recovered signals have been replayed: the page takes signals again. */
    public void onReplayReady() {
        notifyReceiverOpened();
    }

    public void openReceiver() {
        setState(1);
        LogcatHelper.e("ppt openReceiver，可以接受信令");
    }

    public void markLoadSuccess() {
        setState(3);
        LogcatHelper.e("ppt loadSuccess，可以接信令");
    }

    public void markLoadFail() {
        setState(4);
        LogcatHelper.e("ppt loadFail 课件加载失败 [ status=10 ]");
    }

    public void addListener(Listener listener) {
        // Once clearListeners has run this silently drops the listener, so listeners must be added
        // before teardown.
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /** Same as {@link #addListener(Listener)}: the queue follows the bridge's states. */
    public void setSignalQueue(Listener queue) {
        addListener(queue);
    }

    public void setRecoverListener(Listener listener) {
        addListener(listener);
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            // The list is set to null, not just emptied, so this receiver can never take listeners
            // again.
            listeners = null;
        }
    }

    public interface Listener {
        void onBeginRecovery();

        void onStateChanged(int newState);

        void onReceiverOpened();
    }

    /**
     * Ignores all three callbacks, for callers that need a Listener but no reaction.
     */
    public static class EmptyListener implements Listener {

        @Override
        public void onBeginRecovery() {
        }

        @Override
        public void onStateChanged(int newState) {
        }

        @Override
        public void onReceiverOpened() {
        }
    }
}
