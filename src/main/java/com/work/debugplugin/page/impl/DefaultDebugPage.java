/*
 * Builds the debug dialog's two text tabs, one for the app and one for the current page, from the
 * host activity and the `DebugPlugin` singleton. `getPages` builds both texts at the moment it is
 * called. Each tab's content creates its scrollable text view lazily and then reuses it until
 * `destroy` is called. Neither side panel is provided.
 */
package com.work.debugplugin.page.impl;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.homework.common.utils.ProcessUtils;
import com.work.debugplugin.DebugPlugin;
import com.work.debugplugin.base.PageItem;
import com.work.debugplugin.page.AbstractDebugPage;

import java.util.ArrayList;
import java.util.List;

/** The debug dialog the floating button opens: the app's and the current page's facts. */
public class DefaultDebugPage extends AbstractDebugPage {
    /**
     * Page ids handed to each `PageItem`; tabs are told apart by these values.
     */
    static final int PAGE_APP = 2;
    static final int PAGE_ACTIVITY = 3;

    public DefaultDebugPage(Activity activity) {
        super(activity);
    }

    @Override
    public List<PageItem> getPages() {
        // Builds a new list on every call, ordered App then Page, so the tab positions are 0 and
        // 1.
        List<PageItem> pages = new ArrayList<>();
        // The text is a snapshot taken now; a config or web view attached later does not appear
        // until `getPages` runs again.
        pages.add(new PageItem(PAGE_APP, "App", textContent(appInfo())));
        pages.add(new PageItem(PAGE_ACTIVITY, "Page", textContent(pageInfo())));
        return pages;
    }

    private String appInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("package: ").append(activity.getPackageName()).append('\n');
        try {
            // Flags 0 requests the basic package info, which is enough for `versionName`.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            sb.append("version: ").append(info.versionName).append('\n');
        } catch (PackageManager.NameNotFoundException ignored) {
            // not installed as a package: no version to show
        }
        // The process line is appended whether or not the version lookup succeeded.
        sb.append("process: ").append(ProcessUtils.getProcessName(activity)).append('\n');
        return sb.toString();
    }

    private String pageInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(activity.getClass().getName()).append('\n');
        // Without a config, the config line is left out entirely; with one, it is printed through
        // its `toString`.
        Object config = DebugPlugin.getInstance().getConfig();
        if (config != null) {
            sb.append("config: ").append(config).append('\n');
        }
        View webView = DebugPlugin.getInstance().getWebView();
        // A web view that has been collected reads the same as none attached, since the plugin
        // holds it only weakly.
        sb.append("web view: ").append(webView == null ? "none" : webView.getClass().getSimpleName()).append('\n');
        return sb.toString();
    }

    private PageItem.Content textContent(final String text) {
        return new PageItem.Content() {
            // Cached, so repeated `getView` calls return the same view; the pager adapter relies
            // on this when it detaches the view and re-adds it.
            private ScrollView view;

            @Override
            public View getView() {
                if (view == null) {
                    view = new ScrollView(activity);
                    TextView tv = new TextView(activity);
                    // Converts 12 dp to pixels: at density 2.0, 12 × 2.0 = 24 px on each side; at
                    // density 1.5, 18 px.
                    int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
                    tv.setPadding(pad, pad, pad, pad);
                    tv.setText(text);
                    tv.setTextIsSelectable(true);
                    view.addView(tv);
                }
                return view;
            }

            @Override
            public void destroy() {
                // After `destroy`, a later `getView` builds a fresh view from the same text.
                if (view != null) {
                    view.removeAllViews();
                    view = null;
                }
            }
        };
    }

    @Override
    public View createRightPanel() {
        // Null means this page has no right panel.
        return null;
    }

    @Override
    public View createLeftPanel() {
        return null;
    }
}
