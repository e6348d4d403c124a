/*
 * Keeps strings and booleans in SharedPreferences files chosen by name, reopened on every call,
 * with writes applied asynchronously.
 */
package com.syronix.common.cache.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;

/**
 * Values kept in named stores (one SharedPreferences file per name). A store opened as shared is
 * re-read across processes.
 */
public class CacheStore {

    /**
     * The shared flag selects the deprecated MODE_MULTI_PROCESS so writes made by other processes
     * are reloaded; the suppression silences that deprecation.
     */
    @SuppressWarnings("deprecation")
    private SharedPreferences prefs(String name, boolean shared) {
        int mode = shared ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return AppContextHolder.getAppContext().getSharedPreferences(name, mode);
    }

    public void save(String key, String value, String name, boolean shared) {
        prefs(name, shared).edit().putString(key, value).apply();
    }

    public String load(String key, String name, boolean shared) {
        // A missing string gives null here, unlike PreferenceCache, which gives empty.
        return prefs(name, shared).getString(key, null);
    }

    public boolean getBoolean(String key, String name, boolean shared) {
        return prefs(name, shared).getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value, String name, boolean shared) {
        prefs(name, shared).edit().putBoolean(key, value).apply();
    }
}
