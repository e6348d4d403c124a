/*
 * A label, hidden at creation, with two fixed prompts: showNormal asks the student to slide up to
 * cancel, and showCancel asks them to release to cancel. Any showText call also makes the label
 * visible, and hide changes only the visibility and keeps the text.
 */
package com.syronix.airclass.live.plugin.voicedanmu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * What the student sees while holding the voice button: recording, or "release to cancel".
 */
public class VoiceNotifyView extends AppCompatTextView {

    public VoiceNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void showNormal() {
        showText("手指上滑，取消发送");
    }

    public void showCancel() {
        showText("松开手指，取消发送");
    }

    public void showText(String text) {
        setText(text);
        show();
    }
}
