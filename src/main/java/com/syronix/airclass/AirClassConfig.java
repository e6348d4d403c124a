package com.syronix.airclass;

/** Run-time flags of the air-class shell: whether it may take over a page jump, and whether an ad page was opened. */
public class AirClassConfig {
    private volatile boolean enabled;
    private volatile boolean adOpened;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAdOpened(boolean adOpened) {
        this.adOpened = adOpened;
    }
}
