/*
 * Reads the install's distribution channel from the app's manifest meta-data under the key
 * CHANNEL. It falls back to the application's own channel when the context is null, the package is
 * not found, or the key has no string value.
 */
package com.dradenor.channel.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.homework.base.BaseApplication;

/**
 * The distribution channel of the install: the manifest meta-data "CHANNEL", else the app's default.
 */
public final class ChannelReader {
    public static final String META_CHANNEL = "CHANNEL";

    private ChannelReader() {
    }

    public static String getChannel(Context context) {
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getString gives null for a missing key or a non-string value, so both
                // cases fall through to the default.
                if (info.metaData != null && info.metaData.getString(META_CHANNEL) != null) {
                    return info.metaData.getString(META_CHANNEL);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // the default below
            }
        }
        return BaseApplication.getChannel();
    }
}
