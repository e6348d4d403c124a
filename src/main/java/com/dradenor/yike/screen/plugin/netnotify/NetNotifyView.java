/*
 * Shows a loading overlay over the activity's content area. The layout is inflated once, kept
 * hidden, added to the content view only while shown, and removed again on hide. isLoadingShowing
 * stops a double show, and release hides the overlay and drops the activity.
 */
package com.dradenor.yike.screen.plugin.netnotify;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetNotifyView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;

    private LinearLayout loadingView;

    private View container;
    private ViewGroup contentParent;

    public NetNotifyView(Activity activity) {
        contentParent = activity.findViewById(android.R.id.content);
        attachActivity(activity);
    }

    private void attachActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 51795, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        // Inflated with a null parent, so it is outside the hierarchy until showLoading adds it.
        container = LayoutInflater.from(this.activity).inflate(2131559646, null);

        loadingView = (LinearLayout) container.findViewById(2131365885);
        container.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A show while already visible only logs and returns, so the view is never added twice.
        if (isLoadingShowing()) {
            Log.e("NetNotifyView", "showLoading isVisible");
            return;
        }
        // Adds the view only when it has no parent, since adding a view that already has one
        // throws.
        if (container.getParent() == null) {
            contentParent.addView(container);
        }
        Log.e("NetNotifyView", "showLoading");
        container.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides and then detaches the view, so the next showLoading adds it back.
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (contentParent != null) {
            contentParent.removeView(container);
        }
        Log.e("NetNotifyView", "hideLoading");
    }

    private boolean isLoadingShowing() {
        boolean z = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51798, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Counts as showing only when the view exists, has a parent and is VISIBLE; an attached
        // but hidden view returns false.
        if (container == null || container.getParent() == null || container.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.e("NetNotifyView", "release");
        hideLoading();
        this.activity = null;
    }
}
