/*
 * Handles the system permission to modify settings. requestWriteSettings opens the settings screen
 * for this package with request code 10001, and canWriteSettings queries the current grant.
 * checkWriteSettingsResult matches that request code and re-checks the grant. Below API 23 the
 * permission counts as granted and no screen is opened.
 */
package com.dradenor.highschool.aisdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WriteSettingsPermission {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void requestWriteSettings(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 29742, new Class[]{Activity.class}, Void.TYPE).isSupported || Build.VERSION.SDK_INT < 23) {
            return;
        }
        // The package: URI makes the settings screen show the toggle for this app only.
        Uri parse = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 10001 must match the value checkWriteSettingsResult compares against, or results are
        // reported as 0.
        activity.startActivityForResult(intent, 10001);
    }

    public static boolean canWriteSettings(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29743, new Class[]{Context.class}, Boolean.TYPE);
        // Settings.System.canWrite exists from API 23. Earlier versions have no runtime grant, so
        // true is returned.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : Build.VERSION.SDK_INT >= 23 ? Settings.System.canWrite(context) : true;
    }

    public static int checkWriteSettingsResult(Activity activity, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, new Integer(i)}, null, changeQuickRedirect, true, 29744, new Class[]{Activity.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (Build.VERSION.SDK_INT < 23) {
            return 1;
        }
        // Other request codes return 0 without checking the grant. The grant itself is read from
        // canWriteSettings, not from any activity result code.
        if (i != 10001) {
            return 0;
        }
        return canWriteSettings(activity) ? 1 : 0;
    }
}
