/*
 * Builds a market details link for the package and hands it to whichever installed app handles it;
 * the return value tells the caller whether one was found.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the app's page in an app market.
 */
public final class MarketUtil {
    private MarketUtil() {
    }

    /** False when no app market is installed. */
    public static boolean openMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
