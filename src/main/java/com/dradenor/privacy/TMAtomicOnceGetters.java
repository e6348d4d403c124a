/*
 * Reads device and SIM identifiers at most once per key and keeps them for the life of the
 * process. Each public getter hands `once` a key, a flag for whether the phone-state permission is
 * needed, and a reader lambda; `once` answers from `VALUES` when it can. Otherwise it borrows the
 * context from `AppContextHolder` if `PrivacyGuard` has none. It returns "" without reading when
 * there is still no context, when the terms are not agreed, or when a phone-state value lacks that
 * permission. A reader that throws, returns null or returns "" also gives "", and nothing is
 * cached, so the next call tries again.
 */
package com.dradenor.privacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppContextHolder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Device identifiers behind the privacy guard: nothing is read before the user agreed to the
 * privacy terms, phone-state values also need that permission, and a value once read is kept.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public final class TMAtomicOnceGetters {
    // Keyed by the names the getters pass to `once`; only non-empty values are stored, so a cached
    // entry is never "" or null.
    private static final ConcurrentHashMap<String, String> VALUES = new ConcurrentHashMap<>();

    private interface Reader {
        String read(TelephonyManager tm, Context context) throws Exception;
    }

    private TMAtomicOnceGetters() {
    }

    public static String getDeviceId() {
        return once("deviceId", true, (tm, c) -> tm.getDeviceId());
    }

    public static String getDeviceId(int slot) {
        // Each slot gets its own key: slot 1 is cached as "deviceId1", apart from the plain
        // "deviceId" of the no-argument getter.
        return once("deviceId" + slot, true, (tm, c) -> tm.getDeviceId(slot));
    }

    public static String getImei() {
        return once("imei", true, (tm, c) -> tm.getImei());
    }

    public static String getSubscriberId() {
        return once("subscriberId", true, (tm, c) -> tm.getSubscriberId());
    }

    public static String getSimSerialNumber() {
        return once("simSerial", true, (tm, c) -> tm.getSimSerialNumber());
    }

    public static String getSimOperatorName() {
        return once("simOperatorName", false, (tm, c) -> tm.getSimOperatorName());
    }

    public static String getSimOperator() {
        return once("simOperator", false, (tm, c) -> tm.getSimOperator());
    }

    /** The build's serial field. */
    public static String getSN1() {
        return once("sn1", false, (tm, c) -> Build.SERIAL);
    }

    /** The serial system property. */
    public static String getSN2() {
        return once("sn2", false, (tm, c) -> (String) Class.forName("android.os.SystemProperties")
                .getMethod("get", String.class, String.class).invoke(null, "ro.serialno", ""));
    }

    /** The serial as Android 8.0 and later hand it out (needs the phone-state permission). */
    public static String getSN3() {
        return once("sn3", true, (tm, c) -> Build.getSerial());
    }

    public static String getAndroidId() {
        return once("androidId", false,
                (tm, c) -> Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    private static String once(String key, boolean needsPhoneState, Reader reader) {
        String cached = VALUES.get(key);
        if (cached != null) {
            return cached;
        }
        // `PrivacyGuard` is given the holder's context as soon as one exists, so a getter called
        // before `PrivacyGuard` was set up can still go on.
        if (PrivacyGuard.getAppContext() == null && AppContextHolder.getAppContext() != null) {
            PrivacyGuard.initAppContext(AppContextHolder.getAppContext());
        }
        Context context = PrivacyGuard.getAppContext();
        if (context == null || !PrivacyGuard.isAgreed()
                || (needsPhoneState && !PrivacyGuard.hasPhoneStatePermission())) {
            return "";
        }
        String value;
        try {
            value = reader.read(PrivacyGuard.getTelephonyManager(), context);
        } catch (Exception e) {
            value = null;
        }
        if (value == null || value.isEmpty()) {
            return "";
        }
        // When two threads read at once, `putIfAbsent` keeps the first value, and returning
        // `VALUES.get` makes both callers return that same stored value.
        VALUES.putIfAbsent(key, value);
        return VALUES.get(key);
    }
}
