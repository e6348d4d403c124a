package com.dradenor.imp.module.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.dradenor.imp.models.AdxAdExchange2;
import com.dradenor.imp.router.ActivityLauncher;

/**
 * The banner controller of the app's own ad channels ("10696", "13710"): a tap goes through
 * {@link AdClickHandler}, which picks the flow (mini program, customer service, direct order or
 * link) for the channel.
 */
public class LauncherAdBannerController extends AdBannerController {
    private final AdClickHandler clickHandler;

    public LauncherAdBannerController(Activity activity, FrameLayout container, AdCallback callback,
                                      ActivityLauncher launcher, String channelCode) {
        super(activity, container, callback);
        clickHandler = new AdClickHandler(activity, container, callback, launcher, channelCode);
    }

    @Override
    public void openAd(AdxAdExchange2.ListItem item) {
        clickHandler.openAd(item);
    }
}
