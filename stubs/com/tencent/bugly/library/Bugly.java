// Stand-in for Bugly Pro's com.tencent.bugly.library.Bugly (crash reporting host, not rebuilt):
// nothing is collected or uploaded; caught exceptions go to the log.
package com.tencent.bugly.library;

import android.content.Context;
import android.util.Log;

public final class Bugly {
    private Bugly() {
    }

    public static void init(Context context, BuglyBuilder builder) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void handleCatchException(Thread thread, Throwable throwable, String extraMessage, byte[] extraData) {
        Log.e("Bugly", "caught on " + (thread == null ? "?" : thread.getName()) + ": " + extraMessage, throwable);
    }
}
