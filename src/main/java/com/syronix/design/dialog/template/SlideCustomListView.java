/*
 * Shows a bold title row, a scrolling column of menu item rows and a confirm row pinned at the
 * bottom, and builds all three with the bottom list's row builder. Tapping an item row flips its
 * selected state and then reports the row and its index, while the confirm row reports only the
 * tap. Which rows are selected is kept only on the row views themselves, so a caller that needs
 * the selection must read it from the views passed to the callback.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syronix.design.menu.model.MenuItem;

import java.util.List;

/** Bottom list with a title, rows that toggle selected when tapped, and a confirm button. */
public class SlideCustomListView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout rows;
    private final TextView confirmView;
    private DialogCallbacks.SlideCustomCallback callback;

    public SlideCustomListView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        // The title starts empty but visible until setTitleText is called.
        titleView = SlideBottomListView.row(activity, "");
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(titleView);
        ScrollView scroll = new ScrollView(activity);
        rows = new LinearLayout(activity);
        rows.setOrientation(VERTICAL);
        scroll.addView(rows);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        confirmView = SlideBottomListView.row(activity, "\u786e\u5b9a");
        confirmView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirmClick();
            }
        });
        addView(confirmView);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the title row, so it takes no space above the list.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    public void setSlideCustomCallBack(DialogCallbacks.SlideCustomCallback callback) {
        this.callback = callback;
    }

    public void addItems(List<? extends MenuItem> items) {
        if (items == null) {
            return;
        }
        for (MenuItem item : items) {
            final int position = rows.getChildCount();
            TextView tv = SlideBottomListView.row((Activity) getContext(), item.getItemText());
            tv.setOnClickListener(v -> {
                // The state is flipped before the callback, so the callback sees the row's new
                // selected state.
                v.setSelected(!v.isSelected());
                if (callback != null) {
                    callback.onItemClick(v, position);
                }
            });
            rows.addView(tv);
        }
    }
}
