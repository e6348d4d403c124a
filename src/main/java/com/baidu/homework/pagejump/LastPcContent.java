package com.baidu.homework.pagejump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.approuter.AppRouterSupport;
import com.baidu.homework.router.LiveWebRouter;
import com.baidu.homework.router.service.ApprouterService;

/**
 * Native pages named by a URL of the app's own schemes ("approuter://", or the web-router scheme
 * of the manifest), opened through the page router.
 */
public final class LastPcContent {
    private LastPcContent() {
    }

    public static boolean isNativeScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (AppRouterSupport.isSupportAppRouterScheme(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        String routerScheme = LiveWebRouter.getSchema();
        return scheme != null && !TextUtils.isEmpty(routerScheme) && scheme.equalsIgnoreCase(routerScheme);
    }

    /** Opens the page; false when no page is registered under the URL's path. */
    public static boolean jumpNativePage(Activity activity, String url, int requestCode) {
        if (activity == null || !isNativeScheme(url)) {
            return false;
        }
        if (com.baidu.homework.router.NativeRoutes.open(activity, url)) {
            return true;
        }
        // a page gets the link as a VIEW intent with the link as data, so it reads the link's query
        Intent intent = ARouter.getInstance().navigation(ApprouterService.class).buildIntent(activity, url);
        if (intent != null) {
            if (requestCode > 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            return true;
        }
        final boolean[] lost = {false};
        ARouter.getInstance().build(Uri.parse(url)).navigation(activity, Math.max(requestCode, -1), new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                lost[0] = true;
            }

            @Override
            public void onArrival(Postcard postcard) {
            }
        });
        return !lost[0];
    }
}
