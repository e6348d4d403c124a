// Stand-in for Bugly Pro's com.tencent.bugly.library.BuglyBuilder (crash reporting, not served):
// the settings Bugly.init takes.
package com.tencent.bugly.library;

import java.util.ArrayList;
import java.util.List;

public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String serverHostType;
    public final List<String> monitors = new ArrayList<>();
    public String uniqueId;
    public String userId;
    public String deviceModel;
    public String appVersion;
    public String appVersionType;
    public String appChannel;
    public int logLevel = BuglyLogLevel.LEVEL_OFF;
    public boolean enableAllThreadStackCrash;
    public boolean enableAllThreadStackAnr;
    public boolean enableCrashProtect;
    public boolean debugMode;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setServerHostType(String serverHostType) {
        this.serverHostType = serverHostType;
    }

    public void addMonitor(String monitor) {
        monitors.add(monitor);
    }
}
