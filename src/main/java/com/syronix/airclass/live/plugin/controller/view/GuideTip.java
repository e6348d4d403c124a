/*
 * Shows a content view in a PopupWindow beside an anchor. Each show() first dismisses the previous
 * bubble, so at most one is open per instance. The content is measured before showing so that its
 * size can place it above or to the left of the anchor.
 */
package com.syronix.airclass.live.plugin.controller.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

/**
 * A guide bubble next to a control of the bar, on one of its four sides.
 */
public class GuideTip {

    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;
    public static final int POSITION_START = 2;
    public static final int POSITION_END = 3;

    private PopupWindow window;
    private int position = POSITION_BOTTOM;

    public void show(FragmentActivity activity, View anchor, int position, View content) {
        if (activity == null || activity.isFinishing() || anchor == null || content == null) {
            return;
        }
        dismiss();
        this.position = position;
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // showAsDropDown places the popup below the anchor's left edge, so offsets move it. TOP
        // lifts it by the anchor height plus the content height (a 40 px anchor and a 60 px bubble
        // give -100). START shifts it left by the bubble width and END right by the anchor width,
        // and both lift it by the anchor height to align the tops. Unknown positions fall back to
        // below.
        switch (position) {
            case POSITION_TOP:
                window.showAsDropDown(anchor, 0, -anchor.getHeight() - h);
                break;
            case POSITION_START:
                window.showAsDropDown(anchor, -w, -anchor.getHeight());
                break;
            case POSITION_END:
                window.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
                break;
            default:
                window.showAsDropDown(anchor);
                break;
        }
    }

    public int getPosition() {
        return position;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            window.dismiss();
        }
        window = null;
    }
}
