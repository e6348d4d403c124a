/*
 * Shows a class-wide praise as gold text centred on the teaching area and hides it after
 * SHOW_MILLIS. createConsumer stores the plugin data and the area provider and returns a consumer
 * that passes the "names" field of a signal to show(). show() stores the names, and startPraise()
 * draws them again. Only one praise view exists at a time. destroy() drops the activity, listener
 * and provider, so any later startPraise() does nothing.
 */
package com.syronix.airclass.live.plugin.multipraise;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.lcs.consumer.PluginSignalConsumer;
import com.syronix.airclass.live.plugin.multipraise.callback.LectureZoneProvider;
import com.syronix.airclass.live.plugin.multipraise.callback.MultiPraiseListener;

/**
 * The praise of several students at once, shown over the teaching area. The three-screen room
 * has no signal number of its own for it; startPraise shows the last praise again.
 */
public class MultiPraiseController {

    static final long SHOW_MILLIS = 3000L;
    /**
     * The list is empty, so the consumer is not given any signal number.
     */
    private static final int[] TYPES = {};

    /**
     * The handler is bound to the main looper, so the delayed hide runs on the UI thread that
     * added the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LiveBaseActivity activity;
    private LectureZoneProvider zoneProvider;
    private MultiPraiseListener listener;
    private LivePluginData data;
    /**
     * Kept so that startPraise() can show the last names again.
     */
    private String lastNames = "";
    private TextView view;

    public MultiPraiseController(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(MultiPraiseListener listener) {
        this.listener = listener;
    }

    public PluginSignalConsumer createConsumer(LivePluginData data, LectureZoneProvider provider) {
        this.data = data;
        this.zoneProvider = provider;
        // A signal without JSON gives empty names, which shows the generic praise text.
        return new PluginSignalConsumer(TYPES, false, (type, json) -> show(json == null ? "" : json.optString("names")));
    }

    public PluginSignalConsumer createPlugin(LivePluginData data, LectureZoneProvider provider) {
        // Same as createConsumer, under a second name.
        return createConsumer(data, provider);
    }

    public void show(String names) {
        lastNames = names == null ? "" : names;
        startPraise();
    }

    public void startPraise() {
        // The teaching area is fetched on every call. When there is no provider, no area, or no
        // live activity, nothing is shown.
        ViewGroup zone = zoneProvider == null ? null : zoneProvider.captureLectureZone();
        if (zone == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Removes any praise still on screen and its pending hide, so each call leaves exactly one
        // view and one timer.
        hide();
        view = new TextView(activity);
        view.setTextColor(Color.parseColor("#FFB400"));
        // Empty names give the generic text. Otherwise the names are appended after the colon as
        // they arrived.
        view.setText(lastNames.isEmpty() ? "老师表扬了大家" : "老师表扬了：" + lastNames);
        zone.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (listener != null) {
            listener.onShow();
        }
        // The praise is removed SHOW_MILLIS (3000 ms) after it appears.
        handler.postDelayed(this::hide, SHOW_MILLIS);
    }

    public boolean isShowing() {
        return view != null;
    }

    public void hide() {
        // Cancels everything posted to this controller's own handler, which is only the pending
        // hide.
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public void destroy() {
        hide();
        listener = null;
        zoneProvider = null;
        activity = null;
    }
}
