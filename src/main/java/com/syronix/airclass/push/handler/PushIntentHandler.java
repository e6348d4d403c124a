package com.syronix.airclass.push.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.router.WebRouteActivity;

/**
 * Handles the extras of a push notification tap that opened the launcher screen: a push carries
 * its target page under {@link #KEY_PUSH_URL}, which is opened through the route screen.
 */
public final class PushIntentHandler {
    public static final String KEY_PUSH_URL = "push_url";

    private PushIntentHandler() {
    }

    /** True when extras were a push payload and its page was opened. */
    public static boolean handle(Context context, Bundle extras) {
        if (context == null || extras == null) {
            return false;
        }
        String url = extras.getString(KEY_PUSH_URL);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(context, WebRouteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
