/*
 * Reads a device validation token from a MIUI analytics content provider, returning an empty
 * string on other ROMs.
 */
package com.dradenor.imp.util;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class MiuiTokenReader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getMiuiDeviceToken(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30791, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String device_token = null;
        String str = "";
        // On any ROM other than MIUI nothing is queried and the result is an empty string, unlike
        // the null returned when a MIUI read fails.
        if (RomUtils.RomType.MIUI.equals(RomUtils.getRomType())) {
            ContentResolver contentResolver = context.getContentResolver();
            try {
                ContentProviderClient acquireContentProviderClient = contentResolver.acquireContentProviderClient(Uri.parse("content://com.miui.analytics.server.AnalyticsProvider"));
                // Below API level 17 the provider is not called and the result is empty.
                if (Build.VERSION.SDK_INT >= 17) {
                    // The provider call returns a Bundle whose "device_token_json" entry holds
                    // JSON text, and the token is that JSON's "token" field; any exception along
                    // the way is swallowed and leaves device_token null.
                    device_token = new JSONObject(acquireContentProviderClient.call("getDeviceValidationToken", "", new Bundle()).getString("device_token_json")).getString("token");
                } else {
                    device_token = "";
                }
            } catch (Throwable unused) {
            }
            // 读取失败时返回 null
            str = device_token;
        }
        return str;
    }
}
