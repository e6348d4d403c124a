/*
 * Answers connectivity questions from the active network of the ConnectivityManager reached
 * through AppContextHolder's context. When that context or service is missing, the queries report
 * no connection, TYPE_NONE or an empty operator name rather than failing. The several boolean
 * methods are aliases that resolve to isNetworkConnected or isWifi, and getNetworkType folds the
 * active network into one of the TYPE_ codes. isDarkMode reads the same context's configuration.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppContextHolder;

/**
 * State of the device's network connection.
 */
public final class NetworkUtils {
    /**
     * Codes returned by getNetworkType; TYPE_NONE means no active network, or one not yet
     * connected.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_5G = 4;
    public static final int TYPE_WIFI = 5;
    public static final int TYPE_OTHER = 6;

    private NetworkUtils() {
    }

    private static ConnectivityManager manager() {
        Context c = AppContextHolder.getContext();
        return c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static Network getActiveNetwork() {
        ConnectivityManager cm = manager();
        // Null without a context or when no network is active.
        return cm == null ? null : cm.getActiveNetwork();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = manager();
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifi() {
        NetworkInfo info = activeInfo();
        // Connected is checked too, so a Wi-Fi network that is still connecting counts as not
        // Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    /** One of the TYPE_ constants. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Ethernet, Bluetooth and other non-mobile types all map to TYPE_OTHER.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            // Every subtype not listed, including UMTS, HSPA and an unknown subtype, is reported
            // as TYPE_3G.
            default:
                return TYPE_3G;
        }
    }

    /** Name of the mobile operator, "" without one. */
    public static String getNetworkOperator() {
        Context c = AppContextHolder.getContext();
        TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Name of the network the device is registered on, unlike OperatorUtils, which reads the
        // SIM operator.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Whether the system runs in night (dark) mode. */
    public static boolean isDarkMode() {
        Context c = AppContextHolder.getContext();
        // Masks uiMode to its night bits; UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO both give
        // false.
        return c != null && (c.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

}
