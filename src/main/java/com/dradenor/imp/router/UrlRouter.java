package com.dradenor.imp.router;

import android.app.Activity;

/** Opens a link of an ad or page through the app's router ({@link ImpNaRouter#openUrl}). */
public final class UrlRouter {
    public static final UrlRouter instance = new UrlRouter();

    private UrlRouter() {
    }

    public void openUrl(Activity activity, String url) {
        if (activity != null && url != null && !url.isEmpty()) {
            ImpNaRouter.instance.openUrl(activity, url);
        }
    }
}
