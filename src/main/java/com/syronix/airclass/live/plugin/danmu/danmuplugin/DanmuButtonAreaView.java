/*
 * A horizontal row with a shield toggle and a send button for the danmaku, both reporting taps to
 * one listener. The toggle flips onlyShowMyMsg and swaps its label. The send button's enabled
 * state and text are set from outside (allowed, waiting or banned), and barrageYes() and
 * barrageNo() switch both buttons together.
 */
package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons under the danmaku: "send" and "only mine" (hides classmates' messages).
 */
public class DanmuButtonAreaView extends LinearLayout {

    /** Taps on the buttons. */
    public interface DanmuButtonListener {
        void onSendClick(View view);

        void onShieldChange(boolean onlyShowMyMsg, View view);
    }

    private final TextView sendButton;
    private final TextView shieldButton;
    private DanmuButtonListener listener;
    private boolean onlyShowMyMsg;
    private boolean barrageEnabled = true;

    public DanmuButtonAreaView(Context context) {
        super(context);
        sendButton = new TextView(context);
        sendButton.setTextColor(Color.WHITE);
        shieldButton = new TextView(context);
        shieldButton.setTextColor(Color.WHITE);
        // The shield button is added first, so it sits before the send button in the row.
        addView(shieldButton);
        addView(sendButton);
        // The row starts in the allowed state: send is enabled and shows the send label.
        sendButtonYes();
        shieldButton.setText("只看我的");
        sendButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendClick(v);
            }
        });
        shieldButton.setOnClickListener(v -> {
            // The flag flips before the listener runs, so onShieldChange receives the new state.
            onlyShowMyMsg = !onlyShowMyMsg;
            shieldButton.setText(onlyShowMyMsg ? "查看全部" : "只看我的");
            if (listener != null) {
                listener.onShieldChange(onlyShowMyMsg, v);
            }
        });
    }

    private void sendButtonYes() {
        sendBarrageButtonYes();
    }

    public void setDanmuButtonListener(DanmuButtonListener listener) {
        this.listener = listener;
    }

    public void setSendBarrageText(String text) {
        sendButton.setText(text);
    }

    /** Sending waits (the countdown text shows). */
    public void sendBarrageButtonNo() {
        // This only disables the button; the caller sets the countdown text through
        // setSendBarrageText().
        sendButton.setEnabled(false);
    }

    /** Sending is not allowed (banned). */
    public void sendBarrageButtonNoAllow() {
        sendButton.setEnabled(false);
        sendButton.setText("禁止发言");
    }

    public void sendBarrageButtonYes() {
        sendButton.setEnabled(true);
        sendButton.setText("发弹幕");
    }

    public boolean isOnlyShowMyMsg() {
        return onlyShowMyMsg;
    }

    /** The danmaku is open: both buttons work. */
    public void barrageYes() {
        barrageEnabled = true;
        shieldButton.setEnabled(true);
        sendBarrageButtonYes();
    }

    /** The danmaku is closed or the student banned. */
    public void barrageNo() {
        barrageEnabled = false;
        shieldButton.setEnabled(false);
        // This reuses the banned state, so send shows the banned label until barrageYes() restores
        // it.
        sendBarrageButtonNoAllow();
    }
}
