/*
 * Callbacks through which SplashDownloader reports the ad entry, its decoded bitmap, or a failure
 * reason.
 */
package com.baidu.homework.activity.init;

import android.graphics.Bitmap;

import com.baidu.homework.common.net.model.v1.AdxAdExchange;

public interface SplashCallback {
    public void onSplashAdReady(AdxAdExchange.ListItem item);
    public void onSplashImageLoaded(Bitmap bitmap, AdxAdExchange.ListItem item);
    public void onSplashFailed(String reason);
}
