/*
 * Shows an elapsed-time or countdown label for the lesson in the host's container, refreshed once
 * a second by a Runnable that reposts itself on the main looper. Times are measured on the server
 * clock, approximated by the local clock plus an offset taken when the plugin is built or started.
 * release() stops the ticks and removes the label.
 */
package com.syronix.airclass.live.plugin.counttime;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import java.util.Locale;

/**
 * The class timer: how long the lesson has been running (before its start, a countdown to it),
 * updated every second.
 */
public class CountTimePlugin extends BasePluginPresenter {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountTimeHost host;
    private long lessonStartTime;
    private long serverOffset;
    private TextView timeView;
    /**
     * Each run reposts itself, so ticking continues until the handler's callbacks are removed.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, 1000);
        }
    };

    public CountTimePlugin(LiveBaseActivity activity, long lessonStartTime, long serverTime, CountTimeHost host) {
        super(activity);
        this.host = host;
        this.lessonStartTime = lessonStartTime;
        // The offset turns local time into server time. A non-positive serverTime means none was
        // given, and the local clock is used as it is.
        this.serverOffset = serverTime > 0 ? serverTime - System.currentTimeMillis() : 0;
    }

    /** Starts the timer from the lesson start (ms) and the server's current time (ms). */
    public void start(long lessonStartTime, long serverTime) {
        this.lessonStartTime = lessonStartTime;
        this.serverOffset = serverTime > 0 ? serverTime - System.currentTimeMillis() : 0;
        ViewGroup container = host == null ? null : host.getContainer();
        // The label is created and added only once; later start() calls just reset the times and
        // restart the tick.
        if (container != null && timeView == null && getActivity() != null) {
            timeView = new TextView(getActivity());
            timeView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = host.getTopOffset();
            container.addView(timeView, lp);
        }
        // Removing the tick first keeps repeated start() calls from running two tick chains at
        // once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** The timer's text now: "已上课 mm:ss" after the start, "距上课 mm:ss" before. */
    public String getText() {
        long now = System.currentTimeMillis() + serverOffset;
        long diff = now - lessonStartTime;
        // Minutes are not wrapped into hours, so 3725 s shows "62:05". A diff of -75,500 ms
        // truncates to 75 s and gives "01:15" with the before-start prefix.
        long seconds = Math.abs(diff) / 1000;
        String time = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        return (diff >= 0 ? "已上课 " : "距上课 ") + time;
    }

    private void update() {
        if (timeView != null) {
            timeView.setText(getText());
        }
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (timeView != null && timeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) timeView.getParent()).removeView(timeView);
        }
        timeView = null;
        host = null;
    }
}
