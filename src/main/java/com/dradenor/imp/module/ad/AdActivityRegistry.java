/*
 * Keeps one process-wide map from each Activity to the ad item waiting to be shown on it.
 * AdDialogPresenter writes the entries, reads them back when it builds the dialog, and removes
 * them when the dialog is dismissed or closed.
 */
package com.dradenor.imp.module.ad;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.models.AdxAdExchange2;

import java.util.HashMap;

/**
 * 广告Activity注册表
 * 单例模式，用于管理Activity与广告数据的映射关系
 */
public final class AdActivityRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    /** 单例实例 */
    public static final AdActivityRegistry INSTANCE = new AdActivityRegistry();

    /** Activity与广告数据的映射 */
    private static HashMap<Activity, AdxAdExchange2.ListItem> activityItems = new HashMap<>();

    private AdActivityRegistry() {
    }

    /**
     * 获取所有Activity与广告数据的映射
     */
    public final HashMap<Activity, AdxAdExchange2.ListItem> getItems() {
        // Returns the live static map, not a copy, so callers' put and remove calls change the
        // shared state directly.
        return activityItems;
    }

    /**
     * 移除指定Activity的广告数据
     */
    public final void removeItem(Activity activity) {
        // If PatchProxy reports a supported result, the method returns before removing anything.
        // Removing an Activity that has no entry does nothing.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 30695,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        activityItems.remove(activity);
    }
}
