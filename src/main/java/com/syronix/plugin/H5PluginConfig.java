package com.syronix.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.syronix.plugin.model.H5PluginData;
import com.syronix.widget.CacheHybridWebView;

/** One H5 plugin page being shown: its web view, where it sits, and the signal that opened it. */
public class H5PluginConfig {
    public Activity activity;
    public CacheHybridWebView webView;
    /** The parent the page's view was added to. */
    public ViewGroup contentView;
    public String url;
    public int id;
    public H5PluginData lcsModel;
    public boolean onPageFinished;
    /** The page was showing when the room went to the background. */
    public boolean onBackgroundShowing;

    @Override
    public String toString() {
        return "H5PluginConfig{url=" + url + ", id=" + id + ", finished=" + onPageFinished
                + ", background=" + onBackgroundShowing + "}";
    }
}
