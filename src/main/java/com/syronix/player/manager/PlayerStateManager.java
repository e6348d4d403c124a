package com.syronix.player.manager;

/**
 * Whether the shared player state (positions kept across a branch video and the room) is being
 * followed; a plugin that plays its own stream turns it off when it ends.
 */
public class PlayerStateManager {
    private static final PlayerStateManager INSTANCE = new PlayerStateManager();

    private volatile boolean enabled = true;

    /** Access in the form callers use: {@code PlayerStateManager.Companion.getInstance()}. */
    public static final class Companion {
        private Companion() {
        }

        public static PlayerStateManager getInstance() {
            return INSTANCE;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
