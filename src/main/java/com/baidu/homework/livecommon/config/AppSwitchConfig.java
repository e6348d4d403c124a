/*
 * Keeps the server's app switches in memory by name and mirrors each one as JSON in private
 * preferences, so a later start reads the last known set before any fetch answers. The first read
 * or update loads the stored copy, update replaces the whole set in memory and on disk, and each
 * getter hands back a blank item instead of null for an unknown name.
 */
package com.baidu.homework.livecommon.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.JsonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app switches the server sends ({@link RequestUtil}), by name ({@link AppSwitchKeys}); kept
 * across starts. A switch never sent reads as off ({@code match} 0).
 */
public final class AppSwitchConfig {
    private static final String PREFS = "live_app_switch";
    private static final Map<String, AppSwitchItem> items = new ConcurrentHashMap<>();
    /**
     * Set only once a load has really read the preferences, so the stored copy is read at most
     * once per process.
     */
    private static boolean loaded;

    private AppSwitchConfig() {
    }

    private static SharedPreferences prefs() {
        return LiveContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized void load() {
        // Without an application the flag stays false, so the next call tries the load again.
        if (loaded || LiveContext.getApplication() == null) {
            return;
        }
        loaded = true;
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            try {
                AppSwitchItem item = JsonUtil.getGson().fromJson(String.valueOf(e.getValue()), AppSwitchItem.class);
                if (item != null) {
                    // Keeps any entry already in memory rather than the older stored copy of the
                    // same name.
                    items.putIfAbsent(e.getKey(), item);
                }
            } catch (RuntimeException ignored) {
                // a stored value that does not read is dropped
            }
        }
    }

    /** Replaces the switches with the server's. */
    public static synchronized void update(Map<String, AppSwitchItem> latest) {
        if (latest == null) {
            return;
        }
        load();
        // Drops switches the server no longer sends, so a switch removed on the server reads as
        // off from now on.
        items.keySet().retainAll(latest.keySet());
        // Clearing the stored copy first keeps removed switches from coming back on the next
        // start.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, AppSwitchItem> e : latest.entrySet()) {
            // Null names and values are skipped, since the concurrent map rejects nulls.
            if (e.getKey() != null && e.getValue() != null) {
                items.put(e.getKey(), e.getValue());
                editor.putString(e.getKey(), JsonUtil.getGson().toJson(e.getValue()));
            }
        }
        editor.apply();
    }

    public static AppSwitchItem getConfig(String key) {
        load();
        AppSwitchItem item = key == null ? null : items.get(key);
        // A missing or null name yields a fresh item each time, so callers can read its fields
        // without a null check.
        return item != null ? item : new AppSwitchItem();
    }

    public static AppSwitchItem get(String key) {
        return getConfig(key);
    }

    public static AppSwitchItem getSwitch(String key) {
        return getConfig(key);
    }

    public static AppSwitchItem getSwitchItem(String key) {
        return getConfig(key);
    }
}
