package com.syronix.module.service.config;

/** Whether the optional in-room features (such as the in-class test) are offered. */
public class FeatureConfig {
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
