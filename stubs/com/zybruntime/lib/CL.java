// Stand-in for the Cocos runtime SDK's log channel (native engine library, not in this build):
// keeps the app's listener and hands it the lines the SDK logs.
package com.zybruntime.lib;

public final class CL {
    private static volatile ZYBCocosLogListener listener;

    private CL() {
    }

    public static void setLogListener(ZYBCocosLogListener logListener) {
        listener = logListener;
    }

    public static void log(String tag, String message) {
        ZYBCocosLogListener l = listener;
        if (l != null) {
            l.logFromSDK(tag, message);
        }
    }
}
