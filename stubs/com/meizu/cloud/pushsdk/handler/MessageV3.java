// Stand-in for the Meizu push SDK's com.meizu.cloud.pushsdk.handler.MessageV3 (not served): a
// pushed message's title, content, notification style and advertisement option.
package com.meizu.cloud.pushsdk.handler;

import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;

public class MessageV3 {
    private String title;
    private String content;
    private NotificationStyle notificationStyle = new NotificationStyle();
    private AdvertisementOption advertisementOption;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }
}
