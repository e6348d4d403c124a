package com.baidu.techain.style;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the notification stylers that put pictures into a built notification. Pictures are
 * loaded from their URL; a styler that failed to load one is disabled.
 */
public abstract class BaseNotificationStyler {
    protected final Context context;
    protected final PushNotificationBuilder builder;
    private boolean disabled;

    protected BaseNotificationStyler(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    public abstract void buildNotification(Notification notification, MessageV3 message, PendingIntent pendingIntent);

    public boolean isDisabled() {
        return disabled;
    }

    /** The picture at url, or null (and the styler disabled) when it cannot be loaded. */
    protected Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    disabled = true;
                }
                return bitmap;
            }
        } catch (Exception e) {
            disabled = true;
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
