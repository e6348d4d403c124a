package com.syronix.airclass.live.plugin.lcs.connect;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalListener;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Switches of the long connection (LCS), and {@link LcsSender}, which opens and closes it. */
public final class ConfigFlags {
    public static final ConfigFlags INSTANCE = new ConfigFlags();
    public static final ConfigFlags instance = INSTANCE;

    private ConfigFlags() {
    }

    /** Same as {@link LcsSender#updateFlags(boolean, boolean)}. */
    public void configure(boolean enabled, boolean fullRustService) {
        LcsSender.updateFlags(enabled, fullRustService);
    }

    public void setConnectEnabled(boolean enabled, boolean fullRustService) {
        LcsSender.updateFlags(enabled, fullRustService);
    }

    /**
     * Opens the room's long connection through LcsConnector (the one connection every room shares)
     * and hands every batch of signals
     * it delivers to the callback the dispatcher gave; keeps the switches that say which
     * connection the room uses.
     */
    public static final class LcsSender {
        private static final List<SignalListener> LISTENERS = new CopyOnWriteArrayList<>();
        private static volatile boolean enabled;
        private static volatile boolean fullRustService;
        private static volatile boolean newLcs;
        private static volatile boolean previewEnabled;
        private static volatile long sessionId;

        private LcsSender() {
        }

        /** Whether the room uses the LCS SDK, and whether the Rust connection serves it entirely. */
        public static void updateFlags(boolean lcsEnabled, boolean rustService) {
            enabled = lcsEnabled;
            fullRustService = rustService;
        }

        public static void setEnabled(boolean lcsEnabled, boolean rustService) {
            updateFlags(lcsEnabled, rustService);
        }

        public static boolean isEnabled() {
            return enabled;
        }

        public static boolean isFullRustService() {
            return fullRustService;
        }

        public static boolean isPreviewEnabled() {
            return previewEnabled;
        }

        public static boolean isNewLcs() {
            return newLcs;
        }

        public static void setNewLcs(boolean value) {
            newLcs = value;
        }

        public static long getSessionId() {
            return sessionId;
        }

        public static void setSessionId(long id) {
            sessionId = id;
        }

        /** Also told of the connection's events. */
        public static void addListener(SignalListener listener) {
            if (listener != null && !LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
        }

        /** Connects for this room; the signals that arrive go to the callback (none: not delivered). */
        public static void start(ConnectInfo info, LcsCallbacks.MessageCallback callback) {
            SignalLogger.debug("LcsSender", "start liveRoomId=" + (info == null ? 0 : info.liveRoomId) + " session=" + sessionId);
            LcsConnector.INSTANCE.connect(info, callback).start();
            for (SignalListener listener : LISTENERS) {
                listener.onConnect();
            }
        }

        public static void send(ConnectInfo info, LcsCallbacks.MessageCallback callback) {
            start(info, callback);
        }

        public static void stop() {
            if (!LcsConnector.INSTANCE.isConnected()) {
                return;
            }
            LcsConnector.INSTANCE.release();
            for (SignalListener listener : LISTENERS) {
                listener.onDisconnect();
            }
        }

        /** Closes the connection and forgets the listeners and the session. */
        public static void release() {
            stop();
            LISTENERS.clear();
            sessionId = 0;
        }
    }
}
