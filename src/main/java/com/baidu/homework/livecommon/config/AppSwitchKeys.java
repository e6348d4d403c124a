/*
 * Collects the app-switch names used as keys into AppSwitchConfig, plus the two moments a remote
 * config is fetched. The nested ConfigKey holds the literal names, and the outer class repeats
 * three of them, so either path gives the same string. The names must match the server's exactly:
 * a name the server never sends makes getConfig return a blank item, which reads as off.
 */
package com.baidu.homework.livecommon.config;

/**
 * Names of the app switches ({@link AppSwitchConfig}) and the kinds of remote-config request.
 */
public final class AppSwitchKeys {
    /**
     * These are compile-time constants copied from ConfigKey, so changing a literal there changes
     * both.
     */
    public static final String LiveLCRAPM = ConfigKey.LiveLCRAPM;
    public static final String androidRecordSwitch = ConfigKey.androidRecordSwitch;
    public static final String useCompressTexture = ConfigKey.useCompressTexture;

    /** When a remote config is fetched: before class or in class. */
    public enum RequestType {
        /**
         * RequestUtil chooses IN_CLASS when a course or lesson id above zero is given and
         * PRE_CLASS otherwise; each remote-config key lists the types it is fetched for.
         */
        PRE_CLASS, IN_CLASS
    }

    /** The switch names. */
    public static final class ConfigKey {
        /**
         * Each value is the name the server uses for that switch, spelled exactly as it stands.
         */
        public static final String HiddenWaterMark = "HiddenWaterMark";
        public static final String HybridUrlCheckCom = "HybridUrlCheckCom";
        public static final String MultiLinkVideoDefinitionSwitch = "MultiLinkVideoDefinitionSwitch";
        public static final String autoAiSwitch = "autoAiSwitch";
        public static final String deerKernelSwitch = "deerKernelSwitch";
        public static final String h5PluginErrorPage = "h5PluginErrorPage";
        public static final String memoryStatSwitch = "memoryStatSwitch";
        public static final String mvpProcessSwitch = "mvpProcessSwitch";
        public static final String newRenderMonitorSwitch = "newRenderMonitorSwitch";
        public static final String notPullStreamSwitch = "notPullStreamSwitch";
        public static final String openDeviceFixSwitch = "openDeviceFixSwitch";
        public static final String playbackProcessSwitch = "playbackProcessSwitch";
        public static final String printUnzipSubFile = "printUnzipSubFile";
        public static final String puclishNewAdd = "puclishNewAdd";
        public static final String rtcUseDOH1 = "rtcUseDOH1";
        public static final String rtc_arc_log = "rtc_arc_log";
        public static final String useSoundtouch = "useSoundtouch";
        public static final String useExoPlayer = "useExoPlayer";
        public static final String logcatPrintSwitch = "logcatPrintSwitch";
        public static final String androidRecordSwitch = "androidRecordSwitch";
        public static final String liveCSMSwitch = "liveCSMSwitch";
        public static final String useCompressTexture = "useCompressTexture";
        public static final String LiveLCRAPM = "LiveLCRAPM";

        /**
         * A holder of constants only, so it has no instances.
         */
        private ConfigKey() {
        }
    }

    private AppSwitchKeys() {
    }
}
