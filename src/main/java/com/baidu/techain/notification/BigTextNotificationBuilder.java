/*
 * Applies a big-text style to a notification builder, using the message title as the expanded
 * title and its content as the expanded text. Nothing changes when notification building is not
 * supported.
 */
package com.baidu.techain.notification;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigTextNotificationBuilder extends NotificationBuilderBase {
    public BigTextNotificationBuilder(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void buildNotification(Notification.Builder builder, MessageV3 message) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigTextStyle style = new Notification.BigTextStyle();
            style.setBigContentTitle(message.getTitle());
            style.bigText(message.getContent());
            builder.setStyle(style);
        }
    }
}
