/*
 * Keeps one static TestPlugin reference and passes log labels to it. setPlugin replaces it,
 * clearPlugin drops it, and forwardEvent does nothing while none is set.
 */
package com.dradenor.yike.mvp.plugin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.test.TestPlugin;

/**
 * 持有TestPlugin实例并向其转发日志
 */
public class TestPluginRelay {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static TestPlugin plugin = null;

    public static void setPlugin(TestPlugin testPlugin) {
        plugin = testPlugin;
    }

    public static void clearPlugin() {
        plugin = null;
    }

    // Plugin中转打印Log Event
    public static void forwardEvent(String label) {
        if (PatchProxy.proxy(new Object[]{label}, null, changeQuickRedirect, true, 43296, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Read once into a local, so a clearPlugin between the null check and the call cannot
        // cause a NullPointerException.
        TestPlugin testPlugin = plugin;
        if (testPlugin != null) {
            testPlugin.onLog(label);
        }
    }

}
