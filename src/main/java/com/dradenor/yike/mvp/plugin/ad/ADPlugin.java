/*
 * Picks the ad item for the current position from the cached init-room data of a room and session,
 * and shows it through a lazily built ADView. The ad is shown only if its url is non-empty and the
 * stored show count for that url is below MAX_SHOW_COUNT. The constructor makes the choice at
 * once: it shows the item if there is one and closes otherwise. switchAdPosition makes the choice
 * again, and pause, resume and destroy from the lifecycle are passed on to the view. Every method
 * first asks PatchProxy whether a patch handles the call, and returns early if it does.
 */
package com.dradenor.yike.mvp.plugin.ad;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;

import java.lang.ref.WeakReference;

public final class ADPlugin extends PluginPresenterV2<Activity> {
    /**
     * Patch hook read by every PatchProxy.proxy call here; when the result reports isSupported,
     * the method skips its own body and returns the proxy's result if it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final LiveBaseActivity activity;
    private final long roomId;
    private final long sessionId;
    private final AdContainer adContainer;

    /**
     * Null means no ad view is live; initController sets it lazily and closeAd clears it, so every
     * use checks for null first.
     */
    private ADView adController;

    /**
     * Selects the slot fetchAdItem reads: 0 for pre-class and 2 for post-class; switchAdPosition
     * can change it later.
     */
    private int adPosition;
    private final Logger logger;

    // An ad is only shown while the stored show count for its url stays below this.
    public static final int MAX_SHOW_COUNT = 3;

    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ADPlugin(LiveBaseActivity liveBaseActivity, AdContainer adRequest, long roomId, long sessionId, int adPosition) {
        super(liveBaseActivity);
        this.logger = new Logger("ADPlugin", true);
        this.activity = liveBaseActivity;
        this.adContainer = adRequest;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.adPosition = adPosition;
        // Example: with adPosition 1, fetchAdItem returns null, so closeAd runs; no view exists
        // yet, so it only logs and leaves the field null.
        TeachingInitroom.AppConfig.AdMaterial.AdItem adItemFetchAdItem = fetchAdItem();
        if (adItemFetchAdItem != null) {
            showAd(adItemFetchAdItem);
        } else {
            closeAd();
        }
    }

    private final void initController() {
        ADView adView;
        // Returns early when a view already exists, so repeated showAd calls reuse one ADView
        // instead of replacing it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43301, new Class[0], Void.TYPE).isSupported || (adView = this.adController) != null) {
            return;
        }
        // The activity is held through a WeakReference, and the live-room id is derived from both
        // the room and session ids.
        this.adController = new ADView(new WeakReference(this.activity), this.adContainer, this.sessionId, RoomData.getLiveRoomId(this.roomId, this.sessionId));
    }

    private final void showAd(TeachingInitroom.AppConfig.AdMaterial.AdItem adItem) {
        if (PatchProxy.proxy(new Object[]{adItem}, this, changeQuickRedirect, false, 43302, new Class[]{TeachingInitroom.AppConfig.AdMaterial.AdItem.class}, Void.TYPE).isSupported) {
            return;
        }
        CharSequence charSequence = adItem.url;
        // An empty url skips the ad. A stored count of 2 lets it show, and a count of 3 skips it
        // while leaving any current view untouched; this method only reads the count.
        if ((charSequence.length() > 0) && KeyValueStore.getShowCount(adItem.url) < MAX_SHOW_COUNT) {
            this.logger.i("show", "展示AD");
            initController();
            ADView adView = this.adController;
            if (adView != null) {
                int type = adItem.type;
                String adUrl = adItem.url;
                adView.show(type, adUrl, this.adPosition);
            }
        }
    }

    // Position 0 takes the pre-class ad, position 2 the post-class ad, any other none.
    private final TeachingInitroom.AppConfig.AdMaterial.AdItem fetchAdItem() {
        TeachingInitroom.AppConfig.AdMaterial.AdItem adItem;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43303, new Class[0], TeachingInitroom.AppConfig.AdMaterial.AdItem.class);
        if (result.isSupported) {
            return (TeachingInitroom.AppConfig.AdMaterial.AdItem) result.result;
        }
        // Reads appConfig and adMaterial directly, so both must be present in the cache for this
        // room and session.
        TeachingInitroom.AppConfig.AdMaterial adMaterial = InitRoomCache.getInstance().getValue_2(this.roomId, this.sessionId).appConfig.adMaterial;
        int position = this.adPosition;
        if (position == 0) {
            adItem = adMaterial.preClass;
        } else {
            // Any position other than 0 or 2, for example 1, yields null.
            adItem = position != 2 ? null : adMaterial.postClass;
        }
        return adItem;
    }

    public final void switchAdPosition(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 43304, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the constructor, a null item here leaves any view already shown in place instead
        // of closing it.
        this.adPosition = position;
        TeachingInitroom.AppConfig.AdMaterial.AdItem adItemFetchAdItem = fetchAdItem();
        if (adItemFetchAdItem != null) {
            showAd(adItemFetchAdItem);
        }
    }

    public final void closeAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logger.i("close", "关闭AD");
        ADView adView = this.adController;
        if (adView != null) {
            adView.destroy();
        }
        // Clearing the field makes a later showAd build a fresh view through initController.
        this.adController = null;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 43306, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(owner);
        ADView adView = this.adController;
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 43307, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        ADView adView = this.adController;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 43308, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // After closing, adController is null, so any later pause or resume forwarding does
        // nothing.
        closeAd();
    }
}
