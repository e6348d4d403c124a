package com.dradenor.yike.mvp.preclass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.pagejump.IntentProvider;

/**
 * Opens hybrid pages asked for from a pre-class page in the pre-class web screen; the page's
 * hideNav and isLandscape query parameters are passed on.
 */
public class PreClassIntentProvider implements IntentProvider {
    @Override
    public Intent createIntent(Context context, String url) {
        PreLiveCacheHybridActivity.PreLiveIntentBuilder builder = new PreLiveCacheHybridActivity.PreLiveIntentBuilder(context).setUrl(url);
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            builder.setHideNav(parseInt(uri.getQueryParameter("hideNav")));
            builder.setLandscape(parseInt(uri.getQueryParameter("isLandscape")));
        }
        return builder.getIntent2();
    }

    @Override
    public String getClassName() {
        return PreLiveCacheHybridActivity.class.getName();
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
