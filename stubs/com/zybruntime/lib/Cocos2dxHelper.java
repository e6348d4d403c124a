// Stand-in for the Cocos runtime SDK's helper (native engine library, not in this build): only the
// listener type the host implements.
package com.zybruntime.lib;

public final class Cocos2dxHelper {
    private Cocos2dxHelper() {
    }

    public interface Cocos2dxHelperListener {
        void showDialog(String title, String message);

        void runOnGLThread(Runnable runnable);
    }
}
