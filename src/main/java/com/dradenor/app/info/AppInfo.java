/*
 * Declares the read-only app metadata contract: keys, channel, device token, source, version, and
 * the production and release flags.
 */
package com.dradenor.app.info;

public interface AppInfo {
    /**
     * DEFAULT points at the Companion singleton, which holds no data of its own.
     */
    public static final Companion DEFAULT = Companion.INSTANCE;

    String getAppKey();

    String getAppSecret();

    String getChannel();

    String getDeviceToken();

    String getSource();

    String getVersionName();

    int getVersionCode();

    boolean isProduction();

    boolean isRelease();

    public static final class Companion {
        static final Companion INSTANCE;

        private Companion() {
        }

        static {
            INSTANCE = new Companion();
        }
    }
}
