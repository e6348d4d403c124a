/* Stand-in for the stream player engine (not rebuilt): whether the room's player is in use. */
package com.syronix.player.state;

public final class PlayerState {
    private volatile boolean active;

    private PlayerState() {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public static final class Holder {
        private static final PlayerState INSTANCE = new PlayerState();

        private Holder() {
        }

        public static PlayerState getInstance() {
            return INSTANCE;
        }
    }
}
