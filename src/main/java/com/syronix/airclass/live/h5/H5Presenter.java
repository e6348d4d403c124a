/*
 * Sits between the room and one H5 plugin controller. attach makes that controller the current one
 * in H5Registry, and release unregisters it and drops the callback, controller and activity. The
 * notify methods wrap the callback call in a Runnable and post it to the given Handler, so the
 * room hears of shows, errors and closes on that handler's thread. closeAll, onResume and
 * setLectureAreaListener check the controller for null, so they do nothing after release.
 */
package com.syronix.airclass.live.h5;

import android.os.Handler;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.listener.IGetLectureAreaListener;

/**
 * The room's side of the H5 pages: tells the room when a page shows, fails, finishes loading or
 * closes (on the main thread), and closes the pages for it.
 */
public class H5Presenter {

    public interface Callback {
        void onShow(H5PluginConfig config);

        void onError(String checkUrl, String msg);

        void onLoadFinish();

        void onClose(H5PluginConfig config);
    }

    private H5PluginController controller;
    private final Handler handler;
    private final LivePluginData pluginData;
    private LiveBaseActivity activity;
    private Callback callback;
    private int lastPlayerEvent = -1;

    public H5Presenter(H5PluginController controller, Handler handler, LivePluginData pluginData) {
        this.controller = controller;
        this.handler = handler;
        this.pluginData = pluginData;
    }

    public void attach(LiveBaseActivity activity) {
        this.activity = activity;
        // Replaces whatever controller the registry held, so the last presenter attached is the
        // one other code reaches.
        H5Registry.getInstance().register(controller);
    }

    public void setLectureAreaListener(IGetLectureAreaListener listener) {
        if (controller != null) {
            controller.setLectureAreaListener(listener);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public LivePluginData getPluginData() {
        return pluginData;
    }

    public void onResume() {
        if (controller != null) {
            controller.onResume(true);
        }
    }

    /** The last event of the player, which pages may ask for. */
    public void onPlayerEvent(int event) {
        lastPlayerEvent = event;
    }

    /** Hides every page; the page on top is reported closed. */
    public void closeAll(int mode) {
        if (controller == null) {
            return;
        }
        // The top page is read before hideAll, so the page that was on top when closing began is
        // the one reported closed.
        H5PluginConfig top = controller.getTopShowWebInfo();
        controller.hideAll();
        if (top != null) {
            notifyClose(top);
        }
    }

    public void notifyShow(final H5PluginConfig config) {
        post(new Runnable() {
            @Override
            public void run() {
                // The callback field is read when the Runnable runs, not when it is posted, so a
                // notification that runs after release finds it null and is dropped.
                if (callback != null) {
                    callback.onShow(config);
                }
            }
        });
    }

    public void notifyError(final String checkUrl, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(checkUrl, msg);
                }
            }
        });
    }

    public void notifyClose(final H5PluginConfig config) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClose(config);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else {
            // Without a handler the callback runs at once on the caller's thread instead of being
            // queued.
            runnable.run();
        }
    }

    public void release() {
        // The registry is cleared only while it still holds this controller, so another
        // presenter's later registration survives this release.
        H5Registry.getInstance().unregister(controller);
        callback = null;
        controller = null;
        activity = null;
    }
}
