/*
 * Builds the loading or state view for a live web page from its LiveWebConfig and manages that
 * view across lifecycle callbacks. createLoadingView has to run first, because it caches the
 * config in liveWebPage and picks the view by loadingType. refreshLoading and onResume do nothing
 * until that cache is set. Both view kinds reload webView and then call onRetry when retry is
 * tapped. The web loading view also gets a close button that releases the view and finishes the
 * host activity.
 */
package com.baidu.homework.activity.live.web.loading;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.web.LiveWebConfig;
import com.baidu.homework.livecommon.util.BaseStateView;
import com.baidu.homework.livecommon.util.WebLoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.page.AdxAdExchangeStatus;
import com.syronix.page.provider.PayListStatus;

public class LoadingPage extends PayListStatus {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Typed copy of pageConfig, set only in createLoadingView. It stays null before that call or
     * when the config is absent.
     */
    private LiveWebConfig liveWebPage;

    @Override
    public void onAttach(AdxAdExchangeStatus component) {
        if (PatchProxy.proxy(new Object[]{component}, this, changeQuickRedirect, false, 3306, new Class[]{AdxAdExchangeStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(component);
    }

    @Override
    public void createLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes pageConfig is a LiveWebConfig; any other config type throws
        // ClassCastException here.
        liveWebPage = (LiveWebConfig) pageConfig;
        // Without a config, no state view is created by this method.
        if(liveWebPage == null) {
            return;
        }
        // Both view kinds attach to big_loading_layout inside the delegate's root layout.
        ViewGroup parent = pageDelegate.getRootLayout();
        // type 0 uses the plain state view, types 1 to 3 the web loading view
        if(liveWebPage.loadingType == 0) {
            stateView = new BaseStateView(hostActivity,parent.findViewById(R.id.big_loading_layout),new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3310, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Retry reloads the page first and then notifies onRetry.
                    webView.reload();
                    onRetry();
                }
            });
        }else if((liveWebPage.loadingType == 1)
                || (liveWebPage.loadingType == 2) || (liveWebPage.loadingType == 3)) {
            // loadingType is handed to WebLoadingView. A value outside 0 to 3 matches neither
            // branch and leaves stateView unassigned by this method. The close button setup below
            // receives the negation of isShowTitleBar.
            stateView = new WebLoadingView(hostActivity, liveWebPage.loadingType, parent.findViewById(R.id.big_loading_layout), new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3311, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    webView.reload();
                    onRetry();
                }
            });
            ((WebLoadingView)stateView).setCloseButton(!liveWebPage.isShowTitleBar, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3312, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ((WebLoadingView)stateView).release();
                    // The view is released before the finishing check, so it is freed even when
                    // the activity is already closing.
                    if (hostActivity != null && !hostActivity.isFinishing()) {
                        hostActivity.finish();
                    }
                }
            });
        }

    }

    /**
     * Empty here; it is called right after each webView reload from either retry listener.
     */
    public void onRetry() {

    }

    /**
     * Only a web loading view of types 1 to 3 reacts, by closing its animation and calling onStop.
     * A plain state view, or a call made before createLoadingView, does nothing.
     */
    public void refreshLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(liveWebPage != null && stateView instanceof WebLoadingView) {
            if(liveWebPage.loadingType == 1
                    || (liveWebPage.loadingType == 2) || (liveWebPage.loadingType == 3)) {
                ((WebLoadingView)stateView).closeLoadingAnim();
                // onStop is invoked directly after closing the animation, outside the normal
                // lifecycle order.
                onStop();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Only type 1 releases its web loading view on resume, while types 2 and 3 keep theirs.
        // Nothing happens before createLoadingView has set liveWebPage.
        if(liveWebPage != null) {
            if(liveWebPage.loadingType == 1 && stateView instanceof WebLoadingView) {
                ((WebLoadingView)stateView).release();
            }
        }
    }
}
