// Stand-in for the Cocos2d-x JS runtime host (native engine, not served): gives the container view
// the engine would draw into and runs GL-thread tasks on the main thread; it draws nothing.
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class ZYBCocosRuntimeManager {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout frameLayout;

    public ZYBCocosRuntimeManager(Activity activity) {
        this.activity = activity;
    }

    /** Where the engine would load its scripts from (no engine runs here). */
    public void setDefaultRootResourcePath(String path) {
    }

    public void create() {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(activity);
        }
    }

    public FrameLayout getmFrameLayout() {
        return frameLayout;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        frameLayout = null;
    }

    public void runOnGLThread(Runnable task) {
        handler.post(task);
    }
}
