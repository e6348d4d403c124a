package com.syronix.plugin.listener;

import com.syronix.plugin.H5PluginConfig;

/** Hears how showing an H5 plugin page goes. */
public interface H5PluginStatusListener {
    /** The page is being shown (its view is in place, loading starts). */
    default void onShowing(H5PluginConfig config) {
    }

    /** The page could not be shown at all (no URL, no place to show it). */
    default void onErrorBeforeShow(String url, String reason) {
    }

    default void onShowError(H5PluginConfig config, String url, String description, String failingUrl, int errorCode) {
    }

    default void onShowSuccess(H5PluginConfig config) {
    }
}
