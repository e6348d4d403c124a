package com.syronix.airclass.live.plugin.clock;

import android.os.Handler;
import android.os.Looper;

import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.clock.model.ClockCallback;
import com.syronix.airclass.live.plugin.clock.model.ClockConfig;

/**
 * The class clock: when the lesson's start time comes, the room is told (sign-in closes) and,
 * unless the stream is already live, asked to sync the lesson status.
 */
public class ClockPlugin extends BasePluginPresenter {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ClockConfig config;
    private ClockCallback callback;

    public ClockPlugin(ClockConfig config, ClockCallback callback) {
        super(config.mActivity);
        this.config = config;
        this.callback = callback;
        long delay = config.lessonStartTime - System.currentTimeMillis();
        handler.postDelayed(this::onTime, Math.max(0, delay));
    }

    private void onTime() {
        if (callback == null) {
            return;
        }
        callback.onFinish();
        if (!callback.isLive()) {
            callback.syncLessonStatus();
        }
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }
}
