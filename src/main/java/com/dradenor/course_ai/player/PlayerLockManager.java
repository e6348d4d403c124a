package com.dradenor.course_ai.player;

/**
 * Screen lock of the AI room's player: while locked, the controller bar shows only its lock
 * buttons and the gestures (seek, volume) are ignored.
 */
public final class PlayerLockManager {
    public static final PlayerLockManager INSTANCE = new PlayerLockManager();
    public static final PlayerLockManager instance = INSTANCE;

    private volatile boolean locked;

    private PlayerLockManager() {
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPlayerLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void toggleLock() {
        locked = !locked;
    }

    public void resetLock() {
        locked = false;
    }

    /** Static view of the lock for the gesture code. */
    public static final class PlayerSettingsHolder {
        private PlayerSettingsHolder() {
        }

        public static boolean isLocked() {
            return INSTANCE.isLocked();
        }
    }
}
