/*
 * Shows a timer text driven by TextTimerBinder and keeps input from passing through. Both
 * constructors run init, which inflates the timer layout and adds it to fill the frame. init then
 * binds the timer TextView and installs a touch listener that consumes every event. performClick
 * also reports the click as handled without calling super.
 */
package com.dradenor.yike.mvp.ssr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.ssr.control.TextTimerBinder;

public class ListeningDurationWidget extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ListeningDurationWidget(Context context) {
        super(context);
        init();
    }

    public ListeningDurationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50210, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no root, so its layout params come from the addView call below.
        View view = inflate(getContext(), R.layout.mvp_ssr_timer_layout, null);
        // The inflated layout fills this widget.
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView timerView = (TextView) findViewById(R.id.player_question_timer_view);
        TextTimerBinder.bind(timerView);
        // Consume every touch so it does not reach the views below
        setOnTouchListener((v, event) -> true);
    }

    @Override
    public boolean performClick() {
        // Returns true without calling super, so any OnClickListener set on this widget is not
        // invoked through performClick.
        return true;
    }
}
