/*
 * Replaces a notification's views with custom banner layouts built from a push message. When
 * notification building is supported and the banner image loads, the collapsed view shows the
 * banner and hides the expandable image. For the expandable-picture inner style, a second view
 * from the same layout shows the expandable image and hides the banner, and becomes the big
 * content view. If the message carries an ad install package, that expanded view also shows a
 * close control wired to the given PendingIntent.
 */
package com.baidu.techain.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.techain.resources.ResourceIds;
import com.baidu.techain.resolver.ResourceLookup;
import com.baidu.techain.style.BaseNotificationStyler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BannerNotificationBuilder extends BaseNotificationStyler {
    public BannerNotificationBuilder(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void buildNotification(Notification notification, MessageV3 message, PendingIntent pendingIntent) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            Bitmap bitmap = loadBitmap(message.getNotificationStyle().getBannerImageUrl());
            // A null bitmap or a true isDisabled leaves the notification's views as they were.
            if (!isDisabled() && bitmap != null) {
                RemoteViews contentView = new RemoteViews(this.context.getPackageName(), ResourceIds.getLayoutId(this.context));
                contentView.setImageViewBitmap(ResourceIds.getBannerImageId(this.context), bitmap);
                // The layout holds both image slots, so each view shows one and hides the other.
                contentView.setViewVisibility(ResourceIds.getExpandableImageId(this.context), View.GONE);
                contentView.setViewVisibility(ResourceIds.getBannerImageId(this.context), View.VISIBLE);
                notification.contentView = contentView;
                // Checked only after the banner view is set, so an expanded picture view is never
                // set without the banner.
                if (message.getNotificationStyle().getInnerStyle() == InnerStyleLayout.EXPANDABLE_PIC.getCode()) {
                    bitmap = loadBitmap(message.getNotificationStyle().getExpandableImageUrl());
                    // A failed second load keeps the banner as the collapsed view and leaves
                    // bigContentView as it was.
                    if (!this.isDisabled() && bitmap != null) {
                        RemoteViews expandedView = new RemoteViews(this.context.getPackageName(), ResourceIds.getLayoutId(this.context));
                        expandedView.setImageViewBitmap(ResourceIds.getExpandableImageId(this.context), bitmap);
                        expandedView.setViewVisibility(ResourceIds.getExpandableImageId(this.context), View.VISIBLE);
                        expandedView.setViewVisibility(ResourceIds.getBannerImageId(this.context), View.GONE);
                        notification.bigContentView = expandedView;
                        if (message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdInstallPackage())) {
                            // The close control's id is looked up by name at run time, not through
                            // ResourceIds.
                            expandedView.setViewVisibility(ResourceLookup.getInstance(this.context).getResourceId(this.context, "push_pure_close", "id"), View.VISIBLE);
                            expandedView.setOnClickPendingIntent(ResourceLookup.getInstance(this.context).getResourceId(this.context, "push_pure_close", "id"), pendingIntent);
                        }
                    }
                }
            }
        }
    }
}
