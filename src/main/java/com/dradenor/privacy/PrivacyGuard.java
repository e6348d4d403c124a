/*
 * Holds process-wide state for privacy checks: an application context captured once, and two flags
 * that are set together. initAppContext keeps the first context it receives and ignores later
 * ones. getTelephonyManager and hasPhoneStatePermission both read that stored context, so
 * initAppContext must run before them. isAgreed reports the agreement flag, but throws when
 * agreement is required and has not been given.
 */
package com.dradenor.privacy;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * 隐私安全保护器
 *
 */
public class PrivacyGuard {
    //隐私有没有问题
    private static volatile boolean privacyAgreed = false;
    //是否要求有隐私
    private static volatile boolean requireAgreement;
    private static volatile Context appContext;

    public static void initAppContext(Context context) {
        // The first caller wins. A context that is not an Application is reduced to its
        // application context before it is stored.
        if (appContext == null) {
            if (context instanceof Application) {
                appContext = context;
            } else {
                appContext = context.getApplicationContext();
            }
        }
    }

    static Context getAppContext() {
        return appContext;
    }


    static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    static boolean hasPhoneStatePermission() {
        // Compares against PERMISSION_DENIED, so any result other than denied counts as granted.
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
    }


    /**
     * 是否已同意隐私协议
     * 默认值
     * privacyAgreed = false;
     * requireAgreement = false;
     */
    public static boolean isAgreed() {
        // With both flags false by default, this returns false without throwing. It throws only
        // when requireAgreement is true and privacyAgreed is false.
        if (!privacyAgreed && requireAgreement) {
            //在同意隐私之前询问权限
            throw new RuntimeException("not ask permission before agreeing to the privacy");
        }
        return privacyAgreed;
    }

    /**
     * Callback when provide sdk the status of user privacy agreement.
     */
    public static void setPrivacyFlags(boolean privacyAgreeStatus, boolean requireAgreeOrDisAgree) {
        // Both flags are replaced on every call; there is no separate setter for either one.
        privacyAgreed = privacyAgreeStatus;
        requireAgreement = requireAgreeOrDisAgree;
    }
}
