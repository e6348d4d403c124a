package com.baidu.homework.router;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.pagejump.LastPcContent;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.syronix.export.ExportOptions;

/**
 * Takes the app's own links that a hybrid page opens (page-route schemes and WeChat
 * mini-programs) and opens them as the app does; web links stay with the page.
 */
public class RouterHook implements ExportOptions.RouterInterceptor {
    @Override
    public boolean intercept(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        boolean appLink = LastPcContent.isNativeScheme(url) || (url.startsWith("app://") && url.contains("wxapplet"));
        if (appLink) {
            LivePageJumpHelper.pageJump(activity, url);
        }
        return appLink;
    }
}
