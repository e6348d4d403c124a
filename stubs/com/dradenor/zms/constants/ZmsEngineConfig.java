// Stand-in for the stream engine SDK (native, not rebuilt): the engine's start-up settings.
package com.dradenor.zms.constants;

public class ZmsEngineConfig {
    public String userId;
    public String roomId;
    public String liveRoomId;
    public String lessonId;
    public String logPath;
    public boolean useSoundtouch;
    public String device;
    public String osVersion;
    public String netType;
    public String appVersion;
    public String appName;
    public String apiServer;
    public String ntpServer;
    public int usePuclishNewAdd;
    public boolean xunjian;
}
