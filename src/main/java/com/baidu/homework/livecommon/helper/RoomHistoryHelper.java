/*
 * Stores, in a private preferences file, the time a user last left a lesson, keyed by user, course
 * and lesson ids; when no application is held yet, nothing is written.
 */
package com.baidu.homework.livecommon.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.syronix.airclass.services.app.ApplicationHolder;

/**
 * Remembers when a user last left a lesson's room.
 */
public final class RoomHistoryHelper {

    private static final String PREFS = "live_room_history";

    private RoomHistoryHelper() {
    }

    private static SharedPreferences prefs() {
        Application app = ApplicationHolder.getInstance().getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Joined with underscores, e.g. uid 7, course 3, lesson 12 gives 7_3_12; a null id becomes the
     * text null.
     */
    static String key(String uid, String courseId, String lessonId) {
        return uid + "_" + courseId + "_" + lessonId;
    }

    public static void saveExit(String uid, String courseId, String lessonId) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key(uid, courseId, lessonId), System.currentTimeMillis()).apply();
        }
    }
}
