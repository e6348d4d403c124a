package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.pagejump.LastPcContent;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.router.WebRouteActivity;

/**
 * Opens a URL the way the app's own links open: web pages in the hybrid shell, the app's schemes
 * through the route screen, anything else through the system.
 */
public final class UrlRouter {
    private UrlRouter() {
    }

    public static void open(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            LivePageJumpHelper.pageJump(activity, url);
        }
    }

    public static Intent getUrlIntent(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return new Intent();
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return LivePageJumpHelper.createHybridIntent(url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (LastPcContent.isNativeScheme(url) && activity != null) {
            intent.setClass(activity, WebRouteActivity.class);
        }
        return intent;
    }
}
