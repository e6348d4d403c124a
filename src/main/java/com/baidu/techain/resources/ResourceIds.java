/*
 * Looks up the banner notification's layout and image view ids by name through the ResourceLookup
 * singleton, which searches the app's own package.
 */
package com.baidu.techain.resources;

import android.content.Context;

import com.baidu.techain.resolver.ResourceLookup;

/**
 * The banner notification's layout and its two image slots.
 */
public final class ResourceIds {
    public static final String LAYOUT = "push_expandable_big_image_notification";
    public static final String BANNER_IMAGE = "push_big_notification_banner";
    public static final String EXPANDABLE_IMAGE = "push_big_bigview_defaultView";

    private ResourceIds() {
    }

    public static int getLayoutId(Context context) {
        // getIdentifier returns 0 when the app has no resource of that name and type, so a caller
        // must check for 0 before using the id.
        return ResourceLookup.getInstance(context).getResourceId(context, LAYOUT, "layout");
    }

    public static int getBannerImageId(Context context) {
        return ResourceLookup.getInstance(context).getResourceId(context, BANNER_IMAGE, "id");
    }

    public static int getExpandableImageId(Context context) {
        return ResourceLookup.getInstance(context).getResourceId(context, EXPANDABLE_IMAGE, "id");
    }
}
