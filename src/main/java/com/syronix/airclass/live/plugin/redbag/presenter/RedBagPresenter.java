/*
 * Builds a tappable red bag view in a container and drives it through show, open, showScore and
 * close. show replaces any earlier bag. open fires the callback with TRUE at most once, until
 * onReceiveFailed clears the flag. showScore fills in the score line only while a bag exists. The
 * signal type and message id set by setSignal are used only in log lines, and subclasses choose
 * only the background colour.
 */
package com.syronix.airclass.live.plugin.redbag.presenter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.common.log.LiveCardLogger;
import com.syronix.airclass.live.plugin.redbag.model.RedBagConfig;

/**
 * A red bag over the room: the student taps it open (the callback then asks the server for the
 * score), then the score is shown until the teacher closes the red bag.
 */
public abstract class RedBagPresenter {

    protected final LiveBaseActivity activity;
    protected final ViewGroup container;
    protected final RedBagConfig config;
    /**
     * Fired with TRUE from open. When it is null, a tap only sets the opened flag.
     */
    private Callback<Boolean> callback;
    /**
     * Set by setSignal and read only by the logger in show; both stay 0 if setSignal is never
     * called.
     */
    private int signalType;
    private long msgId;
    private LinearLayout bagView;
    private TextView titleView;
    private TextView scoreView;
    /**
     * True from the first tap until onReceiveFailed. show resets it for each new bag, but close
     * leaves it as it was, so isOpened can stay true after close.
     */
    private boolean opened;

    protected RedBagPresenter(LiveBaseActivity activity, ViewGroup container, RedBagConfig config) {
        this.activity = activity;
        this.container = container;
        this.config = config;
    }

    public void setCallback(Callback<Boolean> callback) {
        this.callback = callback;
    }

    public void setSignal(int signalType, long msgId) {
        this.signalType = signalType;
        this.msgId = msgId;
    }

    /** The colour of the red bag of this kind of room. */
    protected abstract int getBagColor();

    public void show(String theme) {
        // With no activity, no container or a finishing activity, nothing is drawn and an error is
        // logged, and any bag already on screen stays.
        if (activity == null || container == null || activity.isFinishing()) {
            LiveCardLogger.logError(config, signalType, msgId, "red bag has no container");
            return;
        }
        // Removes any earlier bag first, so repeated show calls never stack two bags in the
        // container.
        close();
        opened = false;
        bagView = new LinearLayout(activity);
        bagView.setOrientation(LinearLayout.VERTICAL);
        bagView.setGravity(Gravity.CENTER);
        bagView.setBackgroundColor(getBagColor());
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        // A null or empty theme falls back to the built-in title text.
        titleView.setText(theme == null || theme.isEmpty() ? "点我领红包" : theme);
        bagView.addView(titleView);
        scoreView = new TextView(activity);
        scoreView.setTextColor(Color.YELLOW);
        // Hidden until showScore, so a new bag first shows only its title.
        scoreView.setVisibility(View.GONE);
        bagView.addView(scoreView);
        bagView.setOnClickListener(v -> open());
        // 200 dp converted to pixels: at density 2.0 the bag is 400 by 400 px. The centring
        // gravity takes effect where the container honours FrameLayout params.
        int size = (int) (200 * activity.getResources().getDisplayMetrics().density);
        container.addView(bagView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        LiveCardLogger.log(config, signalType, msgId, "red bag shown");
    }

    public boolean isShowing() {
        return bagView != null;
    }

    public boolean isOpened() {
        return opened;
    }

    /** Opens the bag once; the score request follows. */
    public void open() {
        // With no bag, or a bag already tapped, the call is ignored, so double taps lead to only
        // one score request.
        if (bagView == null || opened) {
            return;
        }
        opened = true;
        if (callback != null) {
            callback.callback(Boolean.TRUE);
        }
    }

    public void showScore(String comment, String score) {
        // Before show or after close, the score is dropped silently.
        if (scoreView == null) {
            return;
        }
        titleView.setText(comment == null ? "" : comment);
        // The score is printed as given after a plus sign, so "5" shows as "+5".
        scoreView.setText("+" + score);
        scoreView.setVisibility(View.VISIBLE);
    }

    /** The score could not be fetched; the bag may be tapped again. */
    public void onReceiveFailed() {
        // Only clears the flag: the bag stays on screen, and the next tap calls the callback
        // again.
        opened = false;
    }

    public void close() {
        // Detaches the bag only if it is still attached. The fields are cleared either way, which
        // turns isShowing false.
        if (bagView != null && bagView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bagView.getParent()).removeView(bagView);
        }
        bagView = null;
        titleView = null;
        scoreView = null;
    }

    public void destroy() {
        close();
        // Also drops the callback, so a bag shown and tapped later sets opened but notifies no
        // one.
        callback = null;
    }
}
