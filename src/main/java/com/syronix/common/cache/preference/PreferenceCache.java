/*
 * Keeps strings and booleans in SharedPreferences files named "pref_" plus the group, reopened on
 * each call, with writes applied asynchronously. Per-user keys are prefixed with the current user
 * id and an underscore.
 */
package com.syronix.common.cache.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.LiveContext;

/**
 * Small values kept in named groups (one preferences file a group); perUser keeps a value apart
 * for each signed-in student.
 */
public class PreferenceCache {

    protected static SharedPreferences group(String group) {
        return AppContextHolder.getAppContext().getSharedPreferences("pref_" + group, Context.MODE_PRIVATE);
    }

    protected static String key(String key, boolean perUser) {
        // Example: user id 42 and key "tip" give "42_tip", while perUser false keeps "tip", so
        // each student's value sits apart from the shared one.
        return perUser ? LiveContext.getInstance().getUserId() + "_" + key : key;
    }

    public String getString(String key, String group, boolean perUser) {
        // An absent string reads as empty, not null, and an absent boolean reads as false.
        return group(group).getString(key(key, perUser), "");
    }

    public void putString(String key, String value, String group, boolean perUser) {
        group(group).edit().putString(key(key, perUser), value).apply();
    }

    public boolean getBoolean(String key, String group, boolean perUser) {
        return group(group).getBoolean(key(key, perUser), false);
    }

    public void setBoolean(String key, boolean value, String group, boolean perUser) {
        group(group).edit().putBoolean(key(key, perUser), value).apply();
    }
}
