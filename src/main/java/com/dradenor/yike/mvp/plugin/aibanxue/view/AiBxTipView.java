/*
 * Base of the companion's tip bubbles. The constructor builds a rounded bubble around the text and
 * schedules hide after 5 s. hide removes the bubble from its parent once, then looks up the
 * companion service and lets the subclass's onHidden restore the companion.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView;

/**
 * A reminder bubble of the AI companion: shows its text for a while, then removes itself and
 * tells the companion that the place is free again.
 */
abstract class AiBxTipView extends FrameLayout {
    private static final long SHOW_MILLIS = 5000L;
    /**
     * Kept as a field so hide can remove the same pending Runnable the constructor posted.
     */
    private final Runnable autoHide = this::hide;
    private boolean hidden;

    AiBxTipView(Context context, String text) {
        super(context);
        TextView tip = new TextView(context);
        tip.setText(text);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(14);
        int padding = DensityUtil.dp2px(10);
        tip.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xCC4E5AFC);
        bubble.setCornerRadius(DensityUtil.dp2px(12));
        tip.setBackground(bubble);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The 5 s count starts in the constructor, before the bubble is added anywhere.
        postDelayed(autoHide, SHOW_MILLIS);
    }

    /** Removes the bubble (once) and frees its place with the companion. */
    public void hide() {
        // Removing the callback first means an early manual hide also stops the pending automatic
        // one.
        removeCallbacks(autoHide);
        // Guards against a second call, so the bubble is removed and onHidden runs at most once.
        if (hidden) {
            return;
        }
        hidden = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // If no companion service is found, the bubble is still removed, but onHidden does not
        // run.
        AiBxView aiBxView = ComponentServices.ServiceLocator.getInstance().getService(AiBxView.class);
        if (aiBxView != null) {
            onHidden(aiBxView);
        }
    }

    abstract void onHidden(AiBxView aiBxView);
}
