/*
 * Builds a debug panel entirely in code: a hidden vertical ScrollView of rows plus a toggle
 * button, both added over the activity's content by attach. addButton and addInput append to the
 * current row, created lazily, and endRow only drops the reference so the next add starts a new
 * row. Rows can be filled before or after attach, since they live inside the scroll view.
 */
package com.syronix.airclass.live.test;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A debug panel built in code over the activity's content: a small "T" button toggles a
 * scrollable list of rows. Buttons and input boxes go into the current row in the order added;
 * endRow starts a new one.
 */
public class ButtonPanel {
    private final Activity activity;
    /**
     * The vertical list inside the ScrollView; each row sits in its own HorizontalScrollView, so
     * wide rows scroll sideways while the list scrolls vertically.
     */
    private final LinearLayout rows;
    private final ScrollView scroll;
    private LinearLayout currentRow;
    private Button toggle;

    public ButtonPanel(Activity activity) {
        this.activity = activity;
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(activity);
        scroll.setBackgroundColor(0xCC222222);
        scroll.addView(rows);
        // The panel starts hidden; only setShowing, through the toggle, makes it visible.
        scroll.setVisibility(View.GONE);
    }

    private LinearLayout row() {
        // A row is made only when something is added, so calling endRow twice in a row leaves no
        // empty row.
        if (currentRow == null) {
            currentRow = new LinearLayout(activity);
            currentRow.setOrientation(LinearLayout.HORIZONTAL);
            HorizontalScrollView holder = new HorizontalScrollView(activity);
            holder.addView(currentRow);
            rows.addView(holder);
        }
        return currentRow;
    }

    public Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        row().addView(button);
        return button;
    }

    public EditText addInput(String hint) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(Color.LTGRAY);
        // 160 dp turned into pixels: at density 2 the minimum width is 320 px.
        input.setMinWidth((int) (160 * activity.getResources().getDisplayMetrics().density));
        row().addView(input);
        return input;
    }

    public void endRow() {
        currentRow = null;
    }

    /** Puts the toggle button and the (hidden) panel over the activity's content. */
    public void attach() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A set toggle means attach already ran; adding scroll again would fail because a view can
        // have only one parent.
        if (content == null || toggle != null) {
            return;
        }
        // The scroll view is added before the toggle so the toggle is drawn above it.
        content.addView(scroll, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toggle = new Button(activity);
        toggle.setText("T");
        toggle.setOnClickListener(v -> setShowing(!isShowing()));
        content.addView(toggle, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public boolean isShowing() {
        return scroll.getVisibility() == View.VISIBLE;
    }

    public void setShowing(boolean showing) {
        scroll.setVisibility(showing ? View.VISIBLE : View.GONE);
        if (toggle != null) {
            // Raises the toggle above the content's other children, including any added after
            // attach, so it stays reachable to close the panel.
            toggle.bringToFront();
        }
    }
}
