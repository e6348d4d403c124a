/*
 * Shows menu items as equal-height rows in a scrolling column, with a cancel row pinned below the
 * scroll area. A tapped row is reported with its index through the slide callback, and a tap on
 * cancel is reported on its own. addItems may be called more than once, and each new row's index
 * continues after the rows already there. The static row builder is also used by the custom list
 * view, so both lists share the same row look.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syronix.design.menu.model.MenuItem;

import java.util.List;

/** Bottom list of rows with a cancel button under them. */
public class SlideBottomListView extends LinearLayout {
    private final LinearLayout rows;
    private final TextView cancelView;
    private DialogCallbacks.SlideCallback callback;

    public SlideBottomListView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        rows = new LinearLayout(activity);
        rows.setOrientation(VERTICAL);
        scroll.addView(rows);
        // Zero height with weight 1 lets the scroll area take whatever height is left, so the
        // cancel row stays visible below a long list.
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        cancelView = row(activity, "\u53d6\u6d88");
        cancelView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancelClick();
            }
        });
        addView(cancelView);
    }

    static TextView row(Activity activity, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        // Rows are 52 dp tall; at density 2.0 that is 104 px.
        int h = Math.round(52 * activity.getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return tv;
    }

    public void setCancle(String text) {
        // A null or empty text keeps the current label.
        if (!TextUtils.isEmpty(text)) {
            cancelView.setText(text);
        }
    }

    public void setSlideCallBack(DialogCallbacks.SlideCallback callback) {
        this.callback = callback;
    }

    public void addItems(List<? extends MenuItem> items) {
        if (items == null) {
            return;
        }
        for (MenuItem item : items) {
            // The index is read before the row is added, so a second call with two items after
            // three earlier rows gives indexes 3 and 4.
            final int position = rows.getChildCount();
            TextView tv = row((Activity) getContext(), item.getItemText());
            tv.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(v, position);
                }
            });
            rows.addView(tv);
        }
    }

}
