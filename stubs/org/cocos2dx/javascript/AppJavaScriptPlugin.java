// Stand-in for the Cocos2d-x JS runtime's script bridge (native engine, not served): holds the
// app's listener; there is no script engine here, so runScript runs nothing.
package org.cocos2dx.javascript;

public final class AppJavaScriptPlugin {
    private static AppJavaScriptPluginListener listener;

    private AppJavaScriptPlugin() {
    }

    public static void setPluginListener(AppJavaScriptPluginListener pluginListener) {
        listener = pluginListener;
    }

    public static void runScript(String script) {
    }
}
