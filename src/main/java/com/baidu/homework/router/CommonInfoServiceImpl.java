/*
 * Static getters that other modules read: the default web user agent, and the city code, latitude
 * and longitude saved in preferences under the index page's keys.
 */
package com.baidu.homework.router;

import android.content.Context;
import android.webkit.WebSettings;

import com.baidu.homework.activity.index.IndexPreference;
import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Common facts for other modules: the web view's user agent and the user's last known place.
 */
public final class CommonInfoServiceImpl {
    private CommonInfoServiceImpl() {
    }

    public static String getDefaultUserAgentString(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    public static int getLocalCityId() {
        // Returns whatever value was last stored; nothing here updates it.
        return PreferenceUtils.getInt(IndexPreference.KEY_LOCATION_CITY_CODE);
    }

    public static String getLocalLat() {
        return PreferenceUtils.getString(IndexPreference.KEY_LOCATION_LAT);
    }

    public static String getLocalLon() {
        return PreferenceUtils.getString(IndexPreference.KEY_LOCATION_LON);
    }
}
