/*
 * Draws the hands-up button and maps taps to the HandsUpPresenter: a tap while down raises the
 * hand, a tap while raised asks the callback for its request dialog, and a tap while on mic does
 * nothing. The label follows the presenter's state, and while down it names the student who is
 * speaking. The view starts hidden, adds itself to the split-screen parent on first show, and
 * hiding it also dismisses the callback's dialog.
 */
package com.syronix.airclass.live.plugin.mic.micmembers.handsup;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.syronix.airclass.live.plugin.mic.base.HandsUpCallback;
import com.syronix.airclass.live.plugin.mic.base.MicPresenter;

/**
 * The hands-up button of the mic mode. A tap raises the hand; a tap on a raised hand asks whether
 * to take it down. It also tells who is speaking.
 */
public class HandsUpView extends FrameLayout {

    public boolean isMicing;
    private final MicPresenter presenter;
    private final boolean micPrivileged;
    private final HandsUpCallback callback;
    private final TextView button;
    private HandsUpPresenter handsUpPresenter;
    private boolean attached;
    private String speaking = "";

    public HandsUpView(MicPresenter presenter, boolean micPrivileged, HandsUpCallback callback) {
        // presenter.mActivity has to be set, as it becomes the view's context.
        super(presenter.mActivity);
        this.presenter = presenter;
        this.micPrivileged = micPrivileged;
        this.callback = callback;
        button = new TextView(getContext());
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(0xFF2DCCA2);
        // 8 dp in pixels, e.g. 24 at density 3.0.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        button.setOnClickListener(v -> onButtonClick());
        // Starts hidden with the raise label until showHandsUp.
        setVisibility(View.GONE);
        showState(HandsUpPresenter.STATE_DOWN);
    }

    public void setPresenter(HandsUpPresenter handsUpPresenter) {
        this.handsUpPresenter = handsUpPresenter;
        // Links both ways, so the presenter's state changes redraw this view.
        handsUpPresenter.setView(this);
    }

    private void onButtonClick() {
        if (handsUpPresenter == null) {
            return;
        }
        if (handsUpPresenter.isShowing()) {
            callback.showRequstDialog();
        } else if (handsUpPresenter.getState() == HandsUpPresenter.STATE_DOWN) {
            handsUpPresenter.raise();
        }
    }

    void showState(int state) {
        switch (state) {
            case HandsUpPresenter.STATE_RAISED:
                button.setText("等待老师连麦…");
                break;
            case HandsUpPresenter.STATE_ON_MIC:
                button.setText("连麦中");
                break;
            default:
                // A speaker name set by otherSaying replaces the raise label while the hand is
                // down.
                button.setText(speaking.isEmpty() ? "举手" : speaking + " 发言中");
                break;
        }
    }

    /** Shows the button; withAnimation fades it in. */
    public void showHandsUp(boolean withAnimation) {
        // The attached flag makes the callback add this view only once, however often it is shown.
        if (!attached) {
            attached = true;
            callback.addSplitScreenHandsView(this);
        }
        setVisibility(View.VISIBLE);
        if (withAnimation) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            startAnimation(fade);
        }
    }

    public void hideHandsUp() {
        clearAnimation();
        setVisibility(View.GONE);
        callback.dismissDialog();
    }

    public void otherSaying(MicMemberModel model) {
        speaking = model == null || model.uname == null ? "" : model.uname;
        // Only a down hand shows the speaker, so a raised or on-mic label is not overwritten.
        if (handsUpPresenter == null || handsUpPresenter.getState() == HandsUpPresenter.STATE_DOWN) {
            showState(HandsUpPresenter.STATE_DOWN);
        }
    }

    public void otherSayed() {
        speaking = "";
        if (handsUpPresenter != null) {
            // The presenter redraws its current state; without one the old label stays.
            handsUpPresenter.refreshStatus();
        }
    }

    public void cacelMicingAnim() {
        clearAnimation();
        if (handsUpPresenter != null) {
            // The presenter moves to down and redraws, unlike cancelHandsUpAnim.
            handsUpPresenter.cancel("mic finished");
        }
    }

    public void cancelHandsUpAnim() {
        clearAnimation();
        // Only the label changes; the presenter's state stays as it was.
        showState(HandsUpPresenter.STATE_DOWN);
    }

    public boolean isMicPrivileged() {
        return micPrivileged;
    }

    public void onStop() {
        clearAnimation();
        isMicing = false;
    }
}
