package com.dradenor.stat.helper;

/** Send modes of statistics events. */
public final class UpdateHelper {
    private UpdateHelper() {
    }

    /**
     * How an event is sent: ONLINE at once, BATCH with the next bundle, NONE not at all. The web
     * pages name the mode by its type string; unknown or empty names give {@link #BATCH}.
     */
    public enum Mode {
        ONLINE("online"),
        BATCH("batch"),
        NONE("none");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return type;
        }

        public static Mode getType(String name) {
            if (name != null) {
                for (Mode m : values()) {
                    if (m.type.equalsIgnoreCase(name.trim()) || m.name().equalsIgnoreCase(name.trim())) {
                        return m;
                    }
                }
            }
            return BATCH;
        }
    }
}
