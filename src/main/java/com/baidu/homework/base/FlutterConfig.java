package com.baidu.homework.base;

/**
 * Whether pages of the Flutter module may be opened. The module is not part of this build.
 */
public final class FlutterConfig {
    public static final Companion Companion = new Companion();

    private FlutterConfig() {
    }

    public static final class Companion {
        private static final boolean ENABLED = false;

        private Companion() {
        }

        public boolean isEnabled() {
            return ENABLED;
        }
    }
}
