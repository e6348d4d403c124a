package com.baidu.homework.activity.live.web.cache;

import android.app.Activity;

import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.widget.CacheHybridWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bounds the number of live web views: when more than {@link #MAX_WEB_VIEWS} web pages are open,
 * the oldest pages in the background give their web views back (they rebuild them on resume).
 */
public final class WebViewCacheManager {
    static final int MAX_WEB_VIEWS = 3;

    private static final List<Entry> PAGES = new ArrayList<>();

    private WebViewCacheManager() {
    }

    private static final class Entry {
        final WeakReference<Activity> activity;
        final WebViewRemovable removable;

        Entry(Activity activity, WebViewRemovable removable) {
            this.activity = new WeakReference<>(activity);
            this.removable = removable;
        }
    }

    public static synchronized void register(Activity activity, WebViewRemovable removable) {
        prune(activity);
        PAGES.add(new Entry(activity, removable));
        trim();
    }

    /** Gives a page's web view back; the helper object of the page is dropped with it. */
    public static void release(CacheHybridWebView webView, Object pageHelper) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) webView.getParent()).removeView(webView);
        }
        WebViewPoolUtil.getInstance().recycle(webView);
    }

    /** Closes the other open web pages (all but current). */
    public static synchronized void clearPages(Activity current, String tag) {
        Iterator<Entry> it = PAGES.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().activity.get();
            if (activity == null) {
                it.remove();
            } else if (activity != current && !activity.isFinishing()) {
                activity.finish();
                it.remove();
            }
        }
    }

    private static void prune(Activity again) {
        Iterator<Entry> it = PAGES.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().activity.get();
            if (activity == null || activity == again || activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }

    private static void trim() {
        int excess = PAGES.size() - MAX_WEB_VIEWS;
        for (int i = 0; i < excess; i++) {
            Entry oldest = PAGES.remove(0);
            oldest.removable.remove();
        }
    }
}
