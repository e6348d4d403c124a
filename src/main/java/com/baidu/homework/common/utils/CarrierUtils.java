package com.baidu.homework.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppContextHolder;

/**
 * The mobile carrier of the SIM, by its network code.
 */
public final class CarrierUtils {
    private CarrierUtils() {
    }

    /** "中国移动", "中国联通", "中国电信", or "未知" when there is no SIM or another carrier. */
    public static String getCarrierName() {
        String operator = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimOperator() != null) {
                operator = tm.getSimOperator();
            }
        } catch (RuntimeException e) {
            operator = "";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return "未知";
        }
    }
}
