/*
 * Reads the SIM operator name from the TelephonyManager of AppContextHolder's app context.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppContextHolder;

/** The mobile network operator. */
public final class OperatorUtils {
    private OperatorUtils() {
    }

    /** The SIM operator's name, "" when there is none. */
    public static String getOperatorName() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
