/*
 * Builds a message dialog in code. Builder collects the title, content, two button texts, their
 * callbacks and the cancelable flag. The constructor turns them into a vertical layout, with
 * optional title and content views above a horizontal bar of buttons. A button is made only when
 * its text is non-empty; it runs its callback, then dismisses the dialog, and is kept in a map for
 * getActionButton. Builder.show builds first and shows only on a live activity.
 */
package com.syronix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.dialogs.internal.MButton;

import java.util.EnumMap;
import java.util.Map;

/**
 * A message dialog with a title, a text and up to two buttons, made with {@link Builder}. A button
 * runs its callback and then closes the dialog.
 */
public class MDialog extends Dialog {
    /**
     * Holds only the buttons that were actually added, so an action whose text was empty maps to
     * nothing.
     */
    private final Map<DialogAction, MButton> buttons = new EnumMap<>(DialogAction.class);

    /** Called when a button is clicked. */
    public interface SingleButtonCallback {
        void onClick(MDialog dialog, DialogAction which);
    }

    /** Same as {@link SingleButtonCallback}. */
    public interface ButtonCallback extends SingleButtonCallback {
    }

    protected MDialog(Builder builder) {
        super(builder.activity);
        float density = builder.activity.getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels: at density 2.0 pad is 40, so the bottom padding is 20.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(builder.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // isEmpty is true for null as well as for empty text, so an unset title adds no view.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(builder.activity);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView content = new TextView(builder.activity);
            content.setText(builder.content);
            content.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(content);
        }
        LinearLayout bar = new LinearLayout(builder.activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // Negative is added before positive, so it comes first in the bar, on the left in a
        // left-to-right layout.
        addButton(bar, DialogAction.NEGATIVE, builder.negativeText, builder.onNegative);
        addButton(bar, DialogAction.POSITIVE, builder.positiveText, builder.onPositive);
        root.addView(bar);
        setContentView(root);
        setCancelable(builder.cancelable);
    }

    private void addButton(LinearLayout bar, DialogAction action, CharSequence text, SingleButtonCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MButton button = new MButton(getContext());
        button.setText(text);
        // The callback runs before dismiss, so it still sees the dialog showing; with no callback
        // the click only dismisses.
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, action);
            }
            dismiss();
        });
        // Zero width with weight 1 shares the bar equally: two buttons get half each, and a single
        // button gets the whole width.
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.put(action, button);
    }

    /** The button for this action, or null when the dialog has none. */
    public MButton getActionButton(DialogAction action) {
        return buttons.get(action);
    }

    /** Collects the dialog's texts and callbacks. */
    public static class Builder {
        private final Activity activity;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * True unless changed, so by default the back key closes the dialog.
         */
        private boolean cancelable = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public MDialog build() {
            return new MDialog(this);
        }

        /** Builds and shows the dialog, unless the activity is finishing. */
        public MDialog show() {
            MDialog dialog = build();
            // The dialog is built and returned even when the activity is finishing; only the show
            // is skipped.
            if (!activity.isFinishing()) {
                dialog.show();
            }
            return dialog;
        }
    }
}
