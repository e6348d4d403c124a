package com.baidu.homework.router.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.base.AppHost;
import com.baidu.homework.pagejump.LivePageJumpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages the marketing (IMP) pages ask the app to open; each call carries the target in "url".
 */
public final class ImpRouteHelper {
    static final String CUSTOMER_SERVICE_PATH = "/static/hy/customer/index.html";

    private ImpRouteHelper() {
    }

    /** The customer-service page: the given "url", else the app's own customer-service page. */
    public static void openCustomerService(Activity activity, JSONObject params) {
        String url = params == null ? null : params.optString("url", null);
        if (TextUtils.isEmpty(url)) {
            url = AppHost.getHost() + CUSTOMER_SERVICE_PATH;
        }
        LivePageJumpHelper.pageJump(activity, url);
    }

    public static void openWebPage(Activity activity, JSONObject params) {
        String url = params == null ? null : params.optString("url", null);
        if (!TextUtils.isEmpty(url)) {
            LivePageJumpHelper.pageJump(activity, url);
        }
    }

    /** A feature page by its route URL; a call without "url" throws. */
    public static void openFeature(Activity activity, JSONObject params) throws JSONException {
        LivePageJumpHelper.pageJump(activity, params.getString("url"));
    }
}
