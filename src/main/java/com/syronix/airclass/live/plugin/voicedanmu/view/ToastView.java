/*
 * A text view that stays hidden until show is called, then hides itself SHOW_MILLIS after the
 * latest show. Both show and clear cancel any pending hide first.
 */
package com.syronix.airclass.live.plugin.voicedanmu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A short message next to the voice button, gone after two seconds.
 */
public class ToastView extends AppCompatTextView {

    static final long SHOW_MILLIS = 2000L;

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    public void show(String text) {
        // Cancelling first restarts the timer: a second show at 1.5 s keeps the text up until 3.5
        // s instead of 2 s.
        removeCallbacks(hider);
        setText(text);
        setVisibility(View.VISIBLE);
        postDelayed(hider, SHOW_MILLIS);
    }

    private final Runnable hider = () -> setVisibility(View.GONE);

    public void clear() {
        removeCallbacks(hider);
        setText("");
        setVisibility(View.GONE);
    }
}
