/*
 * Collects answer reports and a count of ended mic sessions for the lesson, and shows the text of
 * signals 31046 and 83210 as a tip at the top centre of the lecture area for three seconds.
 * createConsumer routes signals to showTip. showTip and hideTip share the single tip view and the
 * main-thread handler, so a new tip replaces the old one and restarts the timer.
 */
package com.syronix.airclass.live.plugin.intelligentconcern;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syronix.airclass.live.plugin.intelligentconcern.model.IntelligentConcernParams;
import com.syronix.airclass.live.plugin.intelligentconcern.model.IntelligentConcernParentContext;
import com.syronix.airclass.live.plugin.lcs.consumer.PluginSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's attention: the student's answers are collected for the lesson, and the teacher's
 * attention reminders (31046, 83210) are shown over the teaching area.
 */
public class IntelligentConcernPlugin {

    static final long TIP_MILLIS = 3000L;
    private static final int[] TYPES = {31046, 83210};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IntelligentConcernParentContext context;
    private final List<IntelligentConcernParams> reports = new ArrayList<>();
    private String rulesUrl = "";
    private int micFinished;
    private TextView tip;

    public IntelligentConcernPlugin(IntelligentConcernParentContext context) {
        this.context = context;
    }

    public SignalConsumer createConsumer() {
        // A missing payload becomes an empty string, which showTip ignores.
        return new PluginSignalConsumer(TYPES, false, (type, data) -> showTip(data == null ? "" : data.optString("content")));
    }

    /** Where the attention rules are read from. */
    public void loadRules(String url) {
        // A null url is stored as empty text.
        rulesUrl = url == null ? "" : url;
    }

    public void report(IntelligentConcernParams params) {
        // Null reports are skipped; the rest are kept in arrival order, with no limit and no
        // de-duplication.
        if (params != null) {
            reports.add(params);
        }
    }

    /** A mic session the teacher ended. */
    public void onMicFinish() {
        micFinished++;
    }

    public void showTip(String text) {
        ViewGroup zone = context.lectureZone;
        // Nothing is drawn when the area or activity is missing or the text is null or empty, and
        // any tip already showing stays.
        if (zone == null || context.mActivity == null || text == null || text.isEmpty()) {
            return;
        }
        // hideTip also cancels the pending timeout; for example, a tip at 0 s followed by another
        // at 2 s leaves the second on screen until 5 s, not 3 s.
        hideTip();
        tip = new TextView(context.mActivity);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xCC000000);
        tip.setText(text);
        zone.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        handler.postDelayed(this::hideTip, TIP_MILLIS);
    }

    public void hideTip() {
        // Passing null clears every callback on this handler, and the only one it is ever given is
        // the hide timeout.
        handler.removeCallbacksAndMessages(null);
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
        tip = null;
    }
}
