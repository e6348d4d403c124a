/*
 * Decides whether this device may join a live class. A strategy held in a static field is chosen
 * lazily from the room and lesson ids. The online strategy is used when the cached TeachingInit
 * carries a device config type other than -1. Otherwise the Hx or Math strategy is picked by
 * RoomData.isHxType. Hx and Math test SDK level, total memory and StudyDeviceUtil flags on the
 * device, while Online only compares the config type. setIds should run first, because lookups use
 * the stored ids, and changing them drops the cached strategy.
 */
package com.dradenor.yike.mvp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEventConstants;
import com.syronix.airclass.services.in.common.ISaasDeviceCheckService;
import com.syronix.common.logger.Logger;
import com.syronix.device.StudyDeviceUtil;

public class DeviceChecker implements ISaasDeviceCheckService {

    private final static Logger logger = new Logger("device", true);
    /**
     * Read once, when the class loads.
     */
    private final static int sdkVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Both ids stay 0 until setIds is called, so earlier lookups use room 0 and lesson 0.
     */
    private static long roomId;
    private static long lessonId;
    /**
     * Cached strategy; null means initChecker must choose again on its next call.
     */
    private static DeviceCheckStrategy checker;

    /**
     * Every "not" method returns true when the device fails that level of check.
     */
    public interface DeviceCheckStrategy {

        @Deprecated
        boolean isLegacySupported(Context context);

        boolean isNotSupportDevice(Context context);

        boolean isNotRecommendedSupportDevice(Context context);

        /**
         * Only the online strategy compares the type; Hx and Math always return false.
         */
        boolean isDeviceType(int type);
    }

    public static class HxDeviceChecker implements DeviceCheckStrategy {

        @Override
        public boolean isLegacySupported(Context context) {
            return false;
        }

        @Override
        public boolean isNotSupportDevice(Context context) {
            // Below API 21 (LOLLIPOP) the device fails outright; no tracking event is sent for
            // this case.
            if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
                logger.e("DeviceChecker", "Hx: isNotSupportDevice # sdk_version is low " + sdkVersion);
                return true;
            }
            long totalMemory = getTotalMemory(context);
            // Threshold is 2,500,000,000 bytes: a device reporting 2,147,483,648 bytes fails here
            // and sends a "memory" tracking event.
            if (totalMemory < 2500000000L) {
                logger.e("DeviceChecker", "Hx: isNotSupportDevice # memory is low " + totalMemory);
                EventTracker2.track(LiveEventConstants.EVENT_DEVICE_CHECK, true, "reason", "memory");
                return true;
            }
            logger.e("DeviceChecker", "Hx: isNotSupportDevice false # memory " + totalMemory + " sdk_version " + sdkVersion);
            return false;
        }

        @Override
        public boolean isNotRecommendedSupportDevice(Context  context) {
            // Hx is stricter here than Math: anything below API 26 (O) is not recommended.
            if (sdkVersion < Build.VERSION_CODES.O) {
                logger.e("DeviceChecker", "Hx: isNotRecommendedSupportDevice # sdk_version is low " + sdkVersion);
                EventTracker2.track(LiveEventConstants.EVENT_DEVICE_CHECK, true, "reason", "sdk");
                return true;
            }
            long totalMemory = getTotalMemory(context);
            // A device reporting 3,221,225,472 bytes is below 3,500,000,000, so it is not
            // recommended.
            if (totalMemory < 3500000000L) {
                logger.e("DeviceChecker", "Hx: isNotRecommendedSupportDevice # memory is low " + totalMemory);
                EventTracker2.track(LiveEventConstants.EVENT_DEVICE_CHECK, true, "reason", "memory");
                return true;
            }

            if (StudyDeviceUtil.isLowEndDevice() || StudyDeviceUtil.isReadBoyDevice()) {
                logger.e("DeviceChecker", "Hx: isNotRecommendedSupportDevice # study device is low " + sdkVersion);
                EventTracker2.track(LiveEventConstants.EVENT_DEVICE_CHECK, true, "reason", "readBoy");
                return true;
            }

            logger.e("DeviceChecker", "Hx: isNotRecommendedSupportDevice false # sdk_version " + sdkVersion);
            return false;
        }

        public boolean isDeviceType(int type) {
            return false;
        }

    }

    /**
     * Same shape as Hx, but full support depends only on SDK level, and "not recommended" starts
     * below API 24 (N).
     */
    public static class MathDeviceChecker implements DeviceCheckStrategy {

        @Override
        public boolean isLegacySupported(Context context) {
            return false;
        }

        @Override
        public boolean isNotSupportDevice(Context context) {
            if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
                logger.e("DeviceChecker", "Math: isNotSupportDevice # sdk_version is low " + sdkVersion);
                return true;
            }
            logger.e("DeviceChecker", "Math: isNotSupportDevice false # sdk_version " + sdkVersion);
            return false;
        }

        @Override
        public boolean isNotRecommendedSupportDevice(Context context) {
            if (sdkVersion < Build.VERSION_CODES.N) {
                logger.e("DeviceChecker", "Math: isNotRecommendedSupportDevice # sdk_version is low " + sdkVersion);
                EventTracker2.track(LiveEventConstants.EVENT_DEVICE_CHECK, true, "reason", "sdk");
                return true;
            }
            long totalMemory = getTotalMemory(context);
            if (totalMemory < 3500000000L) {
                logger.e("DeviceChecker", "Math: isNotRecommendedSupportDevice # memory is low " + totalMemory);
                EventTracker2.track(LiveEventConstants.EVENT_DEVICE_CHECK, true, "reason", "memory");
                return true;
            }

            // Returns true with no log line or tracking event, unlike the other failing branches.
            if (StudyDeviceUtil.isLowEndDevice() || StudyDeviceUtil.isReadBoyDevice()) {
                return true;
            }

            logger.e("DeviceChecker", "Math: isNotRecommendedSupportDevice false # memory " + totalMemory + " sdk_version " + sdkVersion);
            return false;
        }

        public boolean isDeviceType(int type) {
            return false;
        }

    }

    /**
     * Maps each question to a config type code: 4 for legacy support, 1 for not supported, 2 for
     * not recommended; the Context is ignored.
     */
    public static class OnlineDeviceChecker implements DeviceCheckStrategy {

        @Override
        public boolean isLegacySupported(Context context) {
            return matchesDeviceType(4);
        }

        @Override
        public boolean isNotSupportDevice(Context context) {
            return matchesDeviceType(1);
        }

        @Override
        public boolean isNotRecommendedSupportDevice(Context context) {
            return matchesDeviceType(2);
        }

        public boolean isDeviceType(int type) {
            return matchesDeviceType(type);
        }

        /**
         * Reads the cache on every call, so a later cache update takes effect; a missing value or
         * config gives false.
         */
        public boolean matchesDeviceType(int type) {
            TeachingInit value = InitCache.getInstance().getValue(roomId, lessonId);
            return value != null && value.deviceConfig != null && value.deviceConfig.type == type;
        }

    }

    /**
     * Takes lessonId first and roomId second. If either id changes the strategy is dropped and
     * chosen again; with the same ids the current one is kept.
     */
    public static void setIds(long lessonId, long roomId) {
        if (DeviceChecker.lessonId != lessonId || DeviceChecker.roomId != roomId) {
            checker = null;
        }
        DeviceChecker.lessonId = lessonId;
        DeviceChecker.roomId = roomId;

        initChecker();
    }

    private static void initChecker() {
        if (checker != null) {
            return;
        }

        TeachingInit value = InitCache.getInstance().getValue(roomId, lessonId);
        // A type of -1, or no config at all, means the local Hx or Math rules apply.
        boolean isOnLineChecker = value != null && value.deviceConfig != null && value.deviceConfig.type != -1;
        if (isOnLineChecker) {
            checker = new OnlineDeviceChecker();
            logger.e("DeviceChecker", "onLine: initDeviceChecker");
            return;
        }

        if (RoomData.isHxType(roomId, lessonId)) {
            checker = new HxDeviceChecker();
            logger.e("DeviceChecker", "hx: initDeviceChecker");
        } else {
            checker = new MathDeviceChecker();
            logger.e("DeviceChecker", "Math: initDeviceChecker");
        }

    }


    @Override
    public void init(Context context) {

    }

    /**
     * Answers the service check with the "not recommended" result, so true means the device is not
     * recommended.
     */
    @Override
    public boolean checkDevice(Context context) {
        return isNotRecommendedSupportDevice(context);
    }

    public static boolean isLegacySupported(Context context) {
        // Each static entry point calls initChecker first, so checker is never null when it is
        // used.
        initChecker();
        return checker.isLegacySupported(context);
    }


    /**
     * 设备完全不支持
     *
     * @return true:不支持上课 false:可以上课
     */
    public static boolean isNotSupportDevice(Context context) {
        initChecker();
        return checker.isNotSupportDevice(context);
    }

    /**
     * 设备可以支持，但不推荐
     *
     * @return true:不推荐上课 false:可以上课
     */
    public static boolean isNotRecommendedSupportDevice(Context context) {
        initChecker();
        return checker.isNotRecommendedSupportDevice(context);
    }

    public static boolean isDeviceType(int type) {
        initChecker();
        return checker.isDeviceType(type);
    }


    /**
     * Returns total RAM in bytes. Without an ActivityManager it returns 3,500,000,000, which sits
     * exactly at the not-recommended threshold and so passes both memory checks.
     */
    private static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        }

        return 3500000000L;
    }

    /**
     * A non-empty toast from the cached config wins. Otherwise only an unsupported device gets the
     * fixed message and every other case gets an empty string. The checks it calls may log and
     * send tracking events as a side effect.
     */
    public static String getDeviceToast(Context context) {
        String toast = "";
        TeachingInit value = InitCache.getInstance().getValue(roomId, lessonId);
        if (value != null && value.deviceConfig != null) {
            toast = value.deviceConfig.toast;
        }

        if (!TextUtils.isEmpty(toast)) {
            return toast;
        }

        if (isNotSupportDevice(context)) {
            return "当前设备性能较低，无法进入直播间\n建议更换至电脑或其他移动设备上课";
        } else if (isNotRecommendedSupportDevice(context)) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * The next check chooses a strategy again from the stored ids.
     */
    public static void resetChecker() {
        checker = null;
    }
}
