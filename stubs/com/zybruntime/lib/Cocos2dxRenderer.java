// Stand-in for the Cocos runtime SDK's renderer (native engine library, not in this build): it
// keeps the recreate listener and tells it when the (absent) GL context is lost.
package com.zybruntime.lib;

public final class Cocos2dxRenderer {
    private static volatile ContainerRecreateListener recreateListener;

    private Cocos2dxRenderer() {
    }

    public static void setRecreateListener(ContainerRecreateListener listener) {
        recreateListener = listener;
    }
}
