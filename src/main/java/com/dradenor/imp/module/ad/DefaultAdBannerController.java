/*
 * A subclass that adds nothing, so it behaves exactly like AdBannerController with the same three
 * arguments.
 */
package com.dradenor.imp.module.ad;

import android.app.Activity;
import android.widget.FrameLayout;

public final class DefaultAdBannerController extends AdBannerController {
    public DefaultAdBannerController(Activity mContext, FrameLayout container, AdCallback callback) {
        super(mContext, container, callback);
    }
}
