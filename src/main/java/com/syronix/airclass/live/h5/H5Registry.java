package com.syronix.airclass.live.h5;

import com.syronix.plugin.H5PluginController;

import java.lang.ref.WeakReference;

/**
 * Keeps the H5 plugin controller of the room on screen, for code that has no room at hand.
 */
public class H5Registry {

    private static final H5Registry INSTANCE = new H5Registry();
    private WeakReference<H5PluginController> current;

    public static H5Registry getInstance() {
        return INSTANCE;
    }

    public void register(H5PluginController controller) {
        current = controller == null ? null : new WeakReference<>(controller);
    }

    public H5PluginController get() {
        return current == null ? null : current.get();
    }

    public void unregister(H5PluginController controller) {
        if (get() == controller) {
            current = null;
        }
    }
}
