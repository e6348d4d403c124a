/*
 * Static facade over device and SIM identifiers. Each telephony getter forwards directly to
 * TMAtomicOnceGetters and adds no caching or default of its own. The two settings readers
 * intercept the name android_id and route it to TMAtomicOnceGetters.getAndroidId, so that key
 * never reaches the Settings provider. Every other name is read from Settings.Secure or
 * Settings.System through the given resolver.
 */
package com.dradenor.privacy;

import android.content.ContentResolver;
import android.provider.Settings;

public class DeviceIdentifiers {

    public static String getDeviceId() {
        return TMAtomicOnceGetters.getDeviceId();
    }

    /**
     * slot is passed on unchecked, so its valid range is whatever the callee accepts.
     */
    public static String getDeviceIdForSlot(int slot) {
        return TMAtomicOnceGetters.getDeviceId(slot);
    }

    public static String getImei() {
        return TMAtomicOnceGetters.getImei();
    }

    public static String getSubscriberId() {
        return TMAtomicOnceGetters.getSubscriberId();
    }

    public static String getSimOperatorName() {
        return TMAtomicOnceGetters.getSimOperatorName();
    }

    public static String getSimOperator() {
        return TMAtomicOnceGetters.getSimOperator();
    }

    public static String getSimSerialNumber() {
        return TMAtomicOnceGetters.getSimSerialNumber();
    }

    public static String getSerialNumber1() {
        return TMAtomicOnceGetters.getSN1();
    }

    //android 8.0 以上
    public static String getSerialNumber3() {
        return TMAtomicOnceGetters.getSN3();
    }

    public static String getSecureSetting(ContentResolver resolver, String name) {
        // For android_id the resolver is not used at all.
        if ("android_id".equals(name)) {
            return TMAtomicOnceGetters.getAndroidId();
        }
        return Settings.Secure.getString(resolver, name);
    }

    public static String getSystemSetting(ContentResolver resolver, String name) {
        if ("android_id".equals(name)) {
            return TMAtomicOnceGetters.getAndroidId();
        }
        return Settings.System.getString(resolver, name);
    }

    // 固定返回全零的 MAC 地址
    public static String getMacAddress() {
        // Returns a constant and reads no hardware address.
        return "00:00:00:00:00:00";
    }
}
