/*
 * Full-screen loading overlay placed over the activity's content view while the stream stalls. The
 * layout is inflated once and kept hidden, added to the container only when shown, and removed on
 * every hide. Hiding after a visible period stamps the hide time, reports how long the overlay was
 * up as an analytics event, and blocks new shows until the timeout has passed. release hides the
 * overlay and drops the activity reference.
 */
package com.dradenor.yike.mvp.plugin.net.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;

public class LoadingView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Logger logger = new Logger("net_checker", true);
    private View rootView;
    private LinearLayout contentLayout;
    private long timeoutMs = 5*60*1000;
    private long lastShowTime = -1;
    private long showStartTime = -1;
    private Activity activity;
    private int source;
    private ViewGroup container;
    public LoadingView(Activity activity, long timeout) {
        container = activity.findViewById(android.R.id.content);
        // The timeout is given in seconds and replaces the field default before init runs; for
        // example, 300 becomes 300000 ms.
        timeoutMs = timeout*1000;
        init(activity);
    }

    private void init(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 45232, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        rootView = (View) LayoutInflater.from(activity).inflate(2131559466, null);
        contentLayout = (LinearLayout) rootView.findViewById(2131365885);
        rootView.setVisibility(View.GONE);
    }

    public void showLoading(int source) {
        if (PatchProxy.proxy(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 45233, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Throttle after a hide: with a 300000 ms timeout, a hide at t suppresses shows until
        // t+300 s. At start the value is -1, so the difference is huge and the first show passes.
        if (lastShowTime != 0 && System.currentTimeMillis() - lastShowTime < timeoutMs) {
            logger.e("loading", "showLoading time is too short, show");
            return;
        }
        if (isLoading()) {
            logger.e("loading", "showLoading isVisible");
            return;
        }
        // hideLoading detaches the view, so it is re-added here when needed; adding a view that
        // already has a parent would throw.
        if (rootView.getParent() == null) {
            container.addView(rootView);
        }
        logger.e("loading", "showLoading");
        rootView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        showStartTime = System.currentTimeMillis();
        this.source = source;
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView != null) {
            // Only a hide that ends a visible period stamps lastShowTime and reports; hiding an
            // already hidden overlay leaves the throttle unchanged.
            if (isLoading()) {
                lastShowTime = System.currentTimeMillis();
                // The duration uses integer seconds, so 4500 ms is reported as "4", with the
                // source passed to the last showLoading call.
                EventTracker2.track(LiveStatEvents.appNetworkLoadingShown, new String[]{"duration", (System.currentTimeMillis() - showStartTime) / 1000 + "", "extra", source + ""});
            }
            rootView.setVisibility(View.GONE);
        }
        // Removal runs even when the overlay was not visible, so every hide leaves the view
        // detached.
        if (container != null) {
            container.removeView(rootView);
        }
        logger.e("loading", "hideLoading");
    }

    private boolean isLoading() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45235, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Counts as loading only while the view is both attached and visible; an inflated but
        // detached view returns false.
        return this.rootView != null && this.rootView.getParent() != null && this.rootView.getVisibility() == View.VISIBLE;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45236, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("loading", "release");
        hideLoading();
        this.activity = null;
    }
}
