/*
 * An AppCompat text view that passes its context, and its XML attributes when inflated, straight
 * to the base class.
 */
package com.syronix.design.tag;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text label shown as a small tag. */
public class TagTextView extends AppCompatTextView {
    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
