/* Stand-in for the stream player engine (not rebuilt): whether the room's audio is muted as a whole. */
package com.syronix.player.state;

public final class PlayerStateManager {
    public static final Companion Companion = new Companion();
    private static final PlayerStateManager INSTANCE = new PlayerStateManager();

    private volatile boolean muted;

    private PlayerStateManager() {
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public static final class Companion {
        private Companion() {
        }

        public PlayerStateManager getInstance() {
            return INSTANCE;
        }
    }
}
