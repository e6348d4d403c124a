package com.syronix.plugin;

import com.syronix.common.cache.KeyValueStore;

/**
 * Whether web pages must not be loaded through file: URLs (they then go through the app's own
 * scheme). The setting is read from the key-value store once and kept until reset.
 */
public final class H5PluginUtil {
    public static final String KEY_CLOSE_WEBVIEW_FILE = "h5_close_webview_file";
    private static Boolean closeWebViewFile;

    private H5PluginUtil() {
    }

    public static synchronized boolean getCloseWebViewFile() {
        if (closeWebViewFile == null) {
            closeWebViewFile = KeyValueStore.getBoolean(KEY_CLOSE_WEBVIEW_FILE);
        }
        return closeWebViewFile;
    }

    /** The setting as a statistics value: "1" or "0". */
    public static String getCloseWebViewFileValue() {
        return getCloseWebViewFile() ? "1" : "0";
    }

    /** Makes the next read take the stored setting again. */
    public static synchronized void resetHasGetLocalValue() {
        closeWebViewFile = null;
    }
}
