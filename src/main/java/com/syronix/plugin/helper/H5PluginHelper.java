package com.syronix.plugin.helper;

import com.syronix.plugin.H5PluginController;

/** Helpers around the room's H5 plugin pages. */
public final class H5PluginHelper {
    private H5PluginHelper() {
    }

    /** The key a page is kept under in the controller's web view map (see {@link H5PluginController#makeKey}). */
    public static String makeKey(String url, int id) {
        return H5PluginController.makeKey(url, id);
    }
}
