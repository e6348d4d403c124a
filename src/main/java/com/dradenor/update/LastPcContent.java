package com.dradenor.update;

/**
 * State of the update download: whether one is running and whether downloading is switched on.
 */
public final class LastPcContent {
    public static final LastPcContent INSTANCE = new LastPcContent();
    private volatile boolean busy;
    private volatile boolean enabled;

    private LastPcContent() {
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(LastPcContent state, boolean enabled) {
        state.enabled = enabled;
    }
}
