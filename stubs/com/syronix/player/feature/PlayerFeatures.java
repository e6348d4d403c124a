/* Stand-in for the stream player engine (not rebuilt): collects the player's features when collecting is on (off unless switched on). */
package com.syronix.player.feature;

import java.util.ArrayList;
import java.util.List;

public final class PlayerFeatures {
    private boolean enabled;
    private final List<FeatureInfo> infos = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void addInfo(FeatureInfo info) {
        infos.add(info);
    }

    public static final class Instance {
        private static final PlayerFeatures INSTANCE = new PlayerFeatures();

        private Instance() {
        }

        public static PlayerFeatures get() {
            return INSTANCE;
        }
    }
}
