/*
 * Makes a centred, clickable, focusable text view that serves as a dialog action button, padded 12
 * dp on every side (24 px at density 2.0).
 */
package com.syronix.dialogs.internal;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** An action button of an {@link com.syronix.dialogs.MDialog}. */
public class MButton extends AppCompatTextView {
    public MButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }
}
