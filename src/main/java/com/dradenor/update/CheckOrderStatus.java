package com.dradenor.update;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the update download ("onlywifi" ...), as the update check handed them down.
 */
public final class CheckOrderStatus {
    public static final CheckOrderStatus INSTANCE = new CheckOrderStatus();
    private final Map<String, String> config = new ConcurrentHashMap<>();

    private CheckOrderStatus() {
    }

    public void setConfig(String key, String value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    /** The value set for the key, or null. */
    public String getConfig(String key) {
        return key == null ? null : config.get(key);
    }

    /** A switch value: "1" or "true" is on, "0" or "false" off, anything else the fallback. */
    public boolean getSwitch(Object value, boolean fallback) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value == null ? "" : value.toString().trim();
        if ("1".equals(s) || "true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("0".equals(s) || "false".equalsIgnoreCase(s)) {
            return false;
        }
        return fallback;
    }

    public Context getContext() {
        return AppContextHolder.getAppContext();
    }
}
