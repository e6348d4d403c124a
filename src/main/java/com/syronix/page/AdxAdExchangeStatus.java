package com.syronix.page;

import android.app.Activity;
import android.view.ViewGroup;

import com.syronix.page.model.PageParams;
import com.syronix.widget.CacheHybridWebView;

/**
 * The hybrid page as its providers (loading view, exit dialog, progress) see it.
 */
public interface AdxAdExchangeStatus {
    Activity getActivity();

    /** The page parameters, or null when the page has none. */
    PageParams getPageParams();

    CacheHybridWebView getWebView();

    /** The layout the providers put their views in. */
    ViewGroup getRootLayout();
}
