// Stand-in for the Meizu push SDK's notification style (not served): layout code and image URLs.
package com.meizu.cloud.pushsdk.notification.model;

public class NotificationStyle {
    private int innerStyle;
    private String bannerImageUrl;
    private String expandableImageUrl;

    public int getInnerStyle() {
        return innerStyle;
    }

    public void setInnerStyle(int innerStyle) {
        this.innerStyle = innerStyle;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getExpandableImageUrl() {
        return expandableImageUrl;
    }

    public void setExpandableImageUrl(String expandableImageUrl) {
        this.expandableImageUrl = expandableImageUrl;
    }
}
