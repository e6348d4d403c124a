/*
 * Shows a pre-class or post-class ad in a live lesson, chosen by the lesson phase, and tears it
 * down when the phase has no ad. The phase is stored on the plugin, and getAdItem maps it to an
 * item from the ad material. Both updatePhase and show go through showAd, which lazily builds one
 * LiveAdView and hands it the item's type, url and the phase. The view is shared state: release
 * nulls it so the next showAd builds a fresh one, and pause, resume and destroy reach it only
 * while it exists.
 */
package com.syronix.airclass.live.plugin.ad;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;

import java.lang.ref.WeakReference;

public final class ADPlugin extends BasePluginPresenter {

    /**
     * Robust hot-patch hook: when a patch is installed for a method, PatchProxy.proxy reports it
     * as supported and the method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion();

    /**
     * Host passed to every LiveAdView this plugin creates.
     */
    private final AdHost adRequest;
    /**
     * Current lesson phase; only 0 and 2 map to an ad item in getAdItem.
     */
    private int phase;
    private final TeachingInitroom.AppConfig.AdMaterial adMaterial;
    /**
     * Null until the first showAd that passes the url and stored-value checks, and null again
     * after release.
     */
    private LiveAdView adView;
    private final Logger logger = new Logger("ADPlugin", true);
    private final long courseId;
    private final long lessonId;


    /**
     * Inclusive upper bound on the integer KeyValueStore holds under an ad's url: a stored 3 still
     * shows the ad, a stored 4 skips it.
     */
    public static final int MAX_LENGTH = 3;

    public final void initAdView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds the view once and reuses it until release clears it, so repeated calls never
        // create a second view.
        if (adView == null) {
            WeakReference<LiveBaseActivity> activityRef = this.activityRef;
            // The room id is derived from the course and lesson ids through
            // RoomData.getLiveRoomId.
            adView = new LiveAdView(activityRef, adRequest, lessonId, RoomData.getLiveRoomId(courseId, lessonId));
        }

    }

    public final void updatePhase(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 18104, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the lookup because getAdItem reads the field, not the argument.
        phase = i;
        TeachingInitroom.AppConfig.AdMaterial.AdItem getAdItem = getAdItem();
        if (getAdItem != null) {
            showAd(getAdItem);
        } else {
            // No ad for this phase, for example phase 1, so any view already built is torn down.
            release();
        }
    }

    public ADPlugin(LiveBaseActivity activity, AdHost adRequest, int phase, TeachingInitroom.AppConfig.AdMaterial adMaterial, long courseId, long lessonId) {
        super(activity);
        this.adRequest = adRequest;
        this.phase = phase;
        this.adMaterial = adMaterial;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Runs the phase logic at once, so constructing with phase 0 or 2 can already create and
        // show a view; initAdView reads the inherited activityRef, which is only done after
        // super(activity) has returned.
        updatePhase(this.phase);
    }

    private final void showAd(TeachingInitroom.AppConfig.AdMaterial.AdItem adItem) {
        if (PatchProxy.proxy(new Object[]{adItem}, this, changeQuickRedirect, false, 18105, new Class[]{TeachingInitroom.AppConfig.AdMaterial.AdItem.class}, Void.TYPE).isSupported) {
            return;
        }
        CharSequence charSequence = adItem.url;
        // A missing or empty url shows nothing and leaves any existing view as it is.
        if (charSequence == null || charSequence.length() == 0) {
            return;
        }
        // The view is created only after this check passes, so a skipped ad never builds one.
        if (KeyValueStore.getInt(adItem.url) <= MAX_LENGTH) {
            initAdView();
            LiveAdView liveAdView = adView;
            if (liveAdView != null) {
                int type = adItem.type;
                String url = adItem.url;
                liveAdView.showAd(type, url, phase);
            }
        }

    }

    // phase 0 takes the pre-class ad, phase 2 the post-class ad
    private final TeachingInitroom.AppConfig.AdMaterial.AdItem getAdItem() {
        // Any phase other than 0 or 2, such as 1 or -1, yields null.
        int i = phase;
        if (i == 0) {
            return adMaterial.preClass;
        }
        if (i != 2) {
            return null;
        }
        return adMaterial.postClass;
    }

    public final void show(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 18106, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.i("show", "展示AD");
        // Unlike updatePhase, a phase with no ad leaves the current view in place instead of
        // releasing it.
        phase = i;
        TeachingInitroom.AppConfig.AdMaterial.AdItem getAdItem = getAdItem();
        if (getAdItem != null) {
            showAd(getAdItem);
        }

    }

    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.i("close", "adView release");
        LiveAdView liveAdView = adView;
        if (liveAdView != null) {
            liveAdView.release();
        }
        // Clearing the reference lets the next showAd build a new view through initAdView.
        adView = null;
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Forwarded only while a view exists; after release this does nothing.
        LiveAdView liveAdView = adView;
        if (liveAdView != null) {
            liveAdView.pause();
        }
    }


    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveAdView liveAdView = adView;
        if (liveAdView != null) {
            liveAdView.resume();
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Teardown on destroy is the same as release.
        release();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
