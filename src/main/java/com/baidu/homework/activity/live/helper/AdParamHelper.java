/*
 * Maps device network state to the numeric codes used in ad parameters. One method reads the
 * active connection and sorts it into a generation; the other maps an operator code string to a
 * carrier id.
 */
package com.baidu.homework.activity.live.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Network values of the ad parameters: the connection type and the carrier id.
 */
public final class AdParamHelper {

    private AdParamHelper() {
    }

    /** 0 unknown, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G. */
    public static int getConnectionType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A disconnected or missing network gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi is checked first because the subtype only describes mobile connections.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Mobile subtypes are grouped by generation. For example, HSPA gives 3 and LTE gives 4.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            // Unlisted subtypes, including those of non-mobile connections such as Ethernet, give
            // 0.
            default:
                return 0;
        }
    }

    /** Carrier of an operator code (MCC+MNC): 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other. */
    public static int getNetworkId(String operator) {
        // A null or empty operator gives 0.
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        // Matching is exact, so a code with spaces or extra digits falls through to 0.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
