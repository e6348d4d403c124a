/*
 * Mutable static values that other code writes and that DataSourceManager reads when it builds
 * each performance or signal entry. The fields are plain statics with no locking.
 * resetStaticFields sets a subset back to zero or empty after each performance write, while the
 * rest keep their values for the whole process.
 */
package com.dradenor.yike.lib.performance;

import com.baidu.homework.base.AppContextHolder;
import com.dradenor.yike.lib.performance.memory.DeviceInfo;
import com.dradenor.yike.lib.performance.memory.MemoryReader;

/**
 * Shared values reported with each performance entry.
 */
public class PerformanceConfig {

    /**
     * Stays "-1" until other code assigns it.
     */
    public static String netType = "-1";

    public static int netStatus;

    public static int loadStage;

    public static long serverTimeMillis;

    public static String manufacturer = "";

    public static String deviceModel;

    public static String screenWidth;

    public static int screenDensity;

    public static int cpuCount;

    public static int cpuUsage;

    public static int memoryLevel;

    public static int batteryLevel;

    public static boolean isLowMemory;

    public static int frameDrop;

    public static int startupCost;

    public static int retryCount;

    public static int errorCount;

    public static int pageStatus;

    public static String traceName = "";

    public static int exitCode;

    public static int entryPage;

    public static int platformId;

    public static int roomType;

    public static int sampleRate;

    public static int fpsLevel;

    /**
     * Defaults to 60 until other code assigns it.
     */
    public static float refreshRate = 60;

    /**
     * This value, totalMemoryMb and channelId are computed once, when the class is first loaded,
     * so AppContextHolder must already have a context at that moment. totalMemoryMb divides
     * MemoryReader's total by 1024, so 4194304 gives 4096.
     */
    public static String userAgent = DeviceInfo.getUserAgent(AppContextHolder.getContext());

    /**
     * 总内存（M)
     */
    public static int totalMemoryMb = (int) (MemoryReader.getTotalMemory() * 1.0f / 1024);

    public static String channelId = DeviceInfo.getChannelId(AppContextHolder.getContext());

    public static String appName = "";

    public static String osVersion = "";

    public static boolean isDebug;
}
