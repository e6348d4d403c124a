package com.syronix.airclass.live.plugin.h5questionpickup.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tip next to the floating button ("the question is here"), and the closing tip of an
 * interaction; closing it hides the panel.
 */
public class PickUpTipsView extends LinearLayout {

    /** Told when the closing tip is dismissed. */
    public interface OnTipsCloseListener {
        void onClose();
    }

    private final TextView tipsView;

    public PickUpTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        addView(tipsView);
        setVisibility(View.GONE);
    }

    /** Places the tip beside the button. */
    public void setMargin(PickUpView anchor) {
        if (anchor == null || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.rightMargin = anchor.getWidth();
        setLayoutParams(lp);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
        setVisibility(View.VISIBLE);
    }

    /** Shows the closing tip; a tap on it closes. */
    public void showTipsView(final OnTipsCloseListener listener, View anchor) {
        setVisibility(View.VISIBLE);
        setOnClickListener(v -> {
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void release() {
        setOnClickListener(null);
        setVisibility(View.GONE);
    }
}
