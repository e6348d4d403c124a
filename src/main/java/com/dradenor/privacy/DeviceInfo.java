/*
 * Reads device and SIM identifiers and memoizes them for the whole process. Each getter first
 * returns its DeviceInfoCache field if that field is set. Otherwise it makes sure PrivacyGuard
 * holds an application context, queries TMAtomicOnceGetters, and caches the result only when it is
 * non-empty. An empty result returns the caller's defaultValue and leaves the cache null, so the
 * next call queries again. The carrier name is derived from the operator code, which falls back
 * from the SIM operator to a prefix of the subscriber ID.
 */
package com.dradenor.privacy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

//静态方法
public class DeviceInfo {

    public static String getImei(Context context) {
        return getImei(context, "");
    }

    public static String getImei(Context context, String defaultValue) {
        // A cached value is returned regardless of the defaultValue passed; the default only
        // matters on a miss.
        if (DeviceInfoCache.imei != null) {
            return DeviceInfoCache.imei;
        } else {
            // Registers an application context with PrivacyGuard before any identifier getter
            // runs.
            PrivacyGuard.initAppContext(context);
            String deviceId;
            // API 26 and above use getImei and older versions use getDeviceId; both results share
            // the same imei cache slot.
            if (Build.VERSION.SDK_INT >= 26) {
                deviceId = TMAtomicOnceGetters.getImei();
            } else {
                deviceId = TMAtomicOnceGetters.getDeviceId();
            }
            // Empty results are not cached, so a later call can still succeed once the identifier
            // becomes readable.
            if (!TextUtils.isEmpty(deviceId)) {
                DeviceInfoCache.imei = deviceId;
                return DeviceInfoCache.imei;
            } else {
                return defaultValue;
            }
        }
    }

    public static String getAndroidId(Context context) {
        return getAndroidId(context, "");
    }

    /**
     * Android ID
     */
    public static String getAndroidId(Context context, String defaultValue) {
        if (DeviceInfoCache.androidId != null) {
            return DeviceInfoCache.androidId;
        } else {
            PrivacyGuard.initAppContext(context);
            String androidId = TMAtomicOnceGetters.getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                DeviceInfoCache.androidId = androidId;
                return DeviceInfoCache.androidId;
            } else {
                return defaultValue;
            }
        }
    }

    public static String getSerialNumber(Context context) {
        return getSerialNumber(context, "");
    }

    public static String getSerialNumber(Context context, String defaultValue) {
        if (DeviceInfoCache.serialNumber != null) {
            return DeviceInfoCache.serialNumber;
        } else if (context != null) {
            String sn = resolveSerialNumber(context);
            if (TextUtils.isEmpty(sn)) {
                return defaultValue;
            } else {
                DeviceInfoCache.serialNumber = sn;
                return sn;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Tries up to three sources in order, moving on while the value is empty or equals
     * Build.UNKNOWN: getSN1, then getSN2, then getSN3 on API 26 and above. Example: on API 25, if
     * SN1 returns Build.UNKNOWN and SN2 returns empty, getSN3 is skipped, the result is empty, and
     * getSerialNumber returns its default.
     */
    private static String resolveSerialNumber(Context context) {
        String serial = TMAtomicOnceGetters.getSN1();
        if (TextUtils.isEmpty(serial) || serial.equals(Build.UNKNOWN)) {
            serial = TMAtomicOnceGetters.getSN2();
        }
        if (TextUtils.isEmpty(serial) || serial.equals(Build.UNKNOWN)) {
            //android 8.0 以上可用
            try {
                // The context is registered only on this last path; the first two sources are
                // tried without it.
                PrivacyGuard.initAppContext(context);
                if (Build.VERSION.SDK_INT >= 26) {
                    serial = TMAtomicOnceGetters.getSN3();
                }
            } catch (Exception e) {
                // Any exception from the context setup or from getSN3 yields an empty result,
                // which the caller treats as not found.
                serial = "";
            }
        }
        // Clears a Build.UNKNOWN left by any source, so that marker is never cached or returned.
        if (TextUtils.equals(serial, Build.UNKNOWN)) {
            serial = "";
        }
        return serial;
    }

    public static String getCarrierName(Context context) {
        return getCarrierName(context, "");
    }

    /**
     * 获取手机运营商名称
     */
    public static String getCarrierName(Context context, String defaultValue) {
        if (DeviceInfoCache.carrierName != null) {
            return DeviceInfoCache.carrierName;
        } else {
            String carrierName = "";
            try {
                // A null default lets a missing code be told apart here; the code may itself come
                // from its own cache.
                String operator = getOperatorCode(context, null);
                if (operator != null) {
                    // Only these six codes map to one of three names. Any other code leaves
                    // carrierName empty, so nothing is cached and defaultValue is returned.
                    if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                        carrierName = "中国移动";//移动。
                    } else if (operator.equals("46001")) {
                        carrierName = "中国联通";//联通。
                    } else if (operator.equals("46003") || operator.equals("46011")) {
                        carrierName = "中国电信";//电信。
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(carrierName)) {
                DeviceInfoCache.carrierName = carrierName;
                return DeviceInfoCache.carrierName;
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Private and called only by getOperatorCode; it fills the simOperator slot, which is separate
     * from operatorCode.
     */
    private static String getSimOperator(Context context, String defaultValue) {
        if (DeviceInfoCache.simOperator != null) {
            return DeviceInfoCache.simOperator;
        } else {
            PrivacyGuard.initAppContext(context);
            String simOperator = TMAtomicOnceGetters.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                DeviceInfoCache.simOperator = simOperator;
                return DeviceInfoCache.simOperator;
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Used only as the fallback in getOperatorCode, and cached in its own subscriberId slot.
     */
    private static String getSubscriberId(Context context, String defaultValue) {
        if (DeviceInfoCache.subscriberId != null) {
            return DeviceInfoCache.subscriberId;
        } else {
            PrivacyGuard.initAppContext(context);
            String subscriberId = TMAtomicOnceGetters.getSubscriberId();
            if (!TextUtils.isEmpty(subscriberId)) {
                DeviceInfoCache.subscriberId = subscriberId;
                return DeviceInfoCache.subscriberId;
            } else {
                return defaultValue;
            }
        }
    }

    public static String getOperatorCode(Context context) {
        return getOperatorCode(context, "");
    }

    public static String getOperatorCode(Context context, String defaultValue) {
        if (DeviceInfoCache.operatorCode != null) {
            return DeviceInfoCache.operatorCode;
        } else {
            String operatorCode = null;
            try {
                // The SIM operator is tried first; the subscriber ID is consulted only when that
                // comes back empty.
                operatorCode = getSimOperator(context, null);
                if (TextUtils.isEmpty(operatorCode)) {
                    String subscriberId = getSubscriberId(context, null);
                    if (!TextUtils.isEmpty(subscriberId)) {
                        // Example: a 15-character subscriber ID yields its first five characters,
                        // while an ID of five or fewer characters is used whole.
                        if (subscriberId.length() <= 5) {
                            operatorCode = subscriberId;
                        } else {
                            operatorCode = subscriberId.substring(0, 5);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(operatorCode)) {
                DeviceInfoCache.operatorCode = operatorCode;
                return DeviceInfoCache.operatorCode;
            } else {
                return defaultValue;
            }
        }

    }

    public static String getSimOperatorName(Context context) {
        return getSimOperatorName(context, "");
    }

    public static String getSimOperatorName(Context context, String defaultValue) {
        if (DeviceInfoCache.simOperatorName != null) {
            return DeviceInfoCache.simOperatorName;
        } else {
            PrivacyGuard.initAppContext(context);
            String simOperatorName = TMAtomicOnceGetters.getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                DeviceInfoCache.simOperatorName = simOperatorName;
                return DeviceInfoCache.simOperatorName;
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Process-wide cache read and written by the getters above. Each field stays null until a
     * non-empty value is found, and because the fields are public, code outside this class can
     * also set or clear them.
     */
    public final static class DeviceInfoCache {
        public static volatile String imei;
        public static volatile String simSerialNumber;
        public static volatile String subscriberId;
        public static volatile String androidId;
        public static volatile String serialNumber;
        public static volatile String serialNumber1;
        public static volatile String simOperator;
        public static volatile String operatorCode;
        public static volatile String carrierName;
        public static volatile String simOperatorName;
        public static volatile String deviceId;
    }
}
