/*
 * Stand-in for the maker's device-id library (com.baidu.device): one random id per installation,
 * kept in the app's preferences (no device fingerprinting here).
 */
package com.baidu.device.identity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIdHelper {
    private static String deviceId;

    private DeviceIdHelper() {
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            Context context = currentApplication();
            if (context == null) {
                return "";
            }
            SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
            deviceId = prefs.getString("did", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("did", deviceId).apply();
            }
        }
        return deviceId;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
