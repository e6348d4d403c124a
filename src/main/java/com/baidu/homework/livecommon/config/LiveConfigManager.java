package com.baidu.homework.livecommon.config;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.LiveContext;

/**
 * The long-connection configuration of the room being entered, and the client facts sent with
 * room requests (client type and version, device id, request signature).
 */
public final class LiveConfigManager {
    /** This client is the Android app. */
    public static final int clientType = 1;
    public static String clientVersion = safeVersionName();
    public static String deviceId = safeCuid();
    /** The request source: the live room. */
    public static final String sourceKey = "source";
    public static final int sourceValue = 1;
    public static final int normalRoomType = 1;
    public static final int mixRoomType = 2;

    private static final LiveConfigManager INSTANCE = new LiveConfigManager();

    private LcsConfigModel config;

    private LiveConfigManager() {
    }

    public static LiveConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(LcsConfigModel config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void updateConfig(LcsConfigModel config) {
        setConfig(config);
    }

    public void apply(LcsConfigModel config) {
        setConfig(config);
    }

    public synchronized LcsConfigModel getConfig() {
        return config;
    }

    /** Starts a room's configuration: the given one, or none until the room's data sets it. */
    public synchronized void loadConfig(LcsConfigModel initial) {
        config = initial;
        clientVersion = safeVersionName();
        deviceId = safeCuid();
    }

    public void prepare(LcsConfigModel initial) {
        loadConfig(initial);
    }

    /** The key of a lesson's room. */
    public static String buildRoomKey(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    /** The signature of a room request: MD5 of the room key and the device id. */
    public static String buildSign(long courseId, long lessonId) {
        return StringUtils.md5(buildRoomKey(courseId, lessonId) + "_" + safeCuid());
    }

    private static String safeVersionName() {
        try {
            return LiveContext.getApplication() == null ? "" : LiveContext.getVersionName();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String safeCuid() {
        try {
            return LiveContext.getApplication() == null ? "" : LiveContext.getCuid();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
