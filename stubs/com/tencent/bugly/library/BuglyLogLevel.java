// Stand-in for Bugly Pro's com.tencent.bugly.library.BuglyLogLevel (crash reporting, not served).
package com.tencent.bugly.library;

public final class BuglyLogLevel {
    public static final int LEVEL_OFF = 0;
    public static final int LEVEL_DEBUG = 4;

    private BuglyLogLevel() {
    }
}
