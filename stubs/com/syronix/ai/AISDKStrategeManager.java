// Stand-in for the AI strategy SDK (hand-raise recognition on the camera picture), a native engine
// that is not rebuilt here. It never recognizes anything: initSdk reports that the engine is not
// available, and no hand is ever detected.
package com.syronix.ai;

public final class AISDKStrategeManager {
    /** Size of the picture the engine takes. */
    public static final int INPUT_WIDTH = 320;
    public static final int INPUT_HEIGHT = 240;
    /** The status initSdk reports: the engine is not available. */
    public static final int STATUS_UNAVAILABLE = -1;

    private static final String VERSION = "0";
    private static final float HAND_INTERVAL_SECONDS = 1f;

    private AISDKStrategeManager() {
    }

    /** Told how loading the engine went. */
    public interface InitedCallback {
        void inited(boolean isNew, int status);
    }

    public static void initSdk(boolean useNew, InitedCallback callback) {
        if (callback != null) {
            callback.inited(useNew, STATUS_UNAVAILABLE);
        }
    }

    public static void releaseSdk() {
    }

    public static String getVersion() {
        return VERSION;
    }

    /** Seconds between two hand checks. */
    public static float getHandInterval() {
        return HAND_INTERVAL_SECONDS;
    }

    public static void cleanHand() {
    }
}
