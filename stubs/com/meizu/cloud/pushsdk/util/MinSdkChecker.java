// Stand-in for the Meizu push SDK's MinSdkChecker (not served): custom notification layouts need
// API 16 (Jelly Bean) or later.
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public final class MinSdkChecker {
    private MinSdkChecker() {
    }

    public static boolean isSupportNotificationBuild() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
