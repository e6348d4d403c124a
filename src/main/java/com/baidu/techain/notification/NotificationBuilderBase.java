package com.baidu.techain.notification;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/**
 * Base of the notification builders that set a style on a notification before it is built.
 */
public abstract class NotificationBuilderBase {
    protected final Context context;
    protected final PushNotificationBuilder builder;

    protected NotificationBuilderBase(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    public abstract void buildNotification(Notification.Builder builder, MessageV3 message);
}
