/*
 * Picks the AdBannerController implementation for an ad type string. The two type values listed in
 * createAdView get a LauncherAdBannerController, which also receives the launcher and the type.
 * Every other value, including null, gets a DefaultAdBannerController.
 */
package com.dradenor.imp.module.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.router.ActivityLauncher;

/**
 * 广告View工厂
 * 根据广告类型创建对应的广告View和Controller
 */
public final class AdViewFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final AdViewFactory INSTANCE = new AdViewFactory();

    private AdViewFactory() {
    }

    /**
     * 根据广告类型创建对应的广告View和Controller
     * @param adType 广告类型
     * @param activity 当前Activity
     * @param contentContainer 广告容器
     * @param launcher ActivityLauncher
     * @param callback 广告结果回调
     * @return AdBannerController 广告控制器
     */
    public static final AdBannerController createAdView(String adType, Activity activity, FrameLayout contentContainer, ActivityLauncher launcher, AdCallback callback) {
        // A supported PatchProxy result replaces the controller choice below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adType, activity, contentContainer, launcher, callback}, null,
                changeQuickRedirect, true, 30733,
                new Class[]{String.class, Activity.class, FrameLayout.class, ActivityLauncher.class, AdCallback.class},
                AdBannerController.class);
        if (result.isSupported) {
            return (AdBannerController) result.result;
        }
        // Calling equals on the literals means a null adType falls through to the default
        // controller without throwing.
        return ("10696".equals(adType) || "13710".equals(adType))
                ? new LauncherAdBannerController(activity, contentContainer, callback, launcher, adType)
                : new DefaultAdBannerController(activity, contentContainer, callback);
    }
}
