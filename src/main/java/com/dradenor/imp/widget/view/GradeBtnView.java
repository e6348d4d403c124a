/*
 * A rounded, outlined, centered text button that starts with a fixed prompt and switches to a
 * grade each time a non-empty one is reported through refreshGradeInfo.
 */
package com.dradenor.imp.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dradenor.imp.module.GradeListener;

/** The grade button of a page's pay bar or hot area: shows the grade picked last, "选年级" before. */
public class GradeBtnView extends AppCompatTextView implements GradeListener {
    public GradeBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#333333"));
        GradientDrawable background = new GradientDrawable();
        // The 16 dp corner radius is converted to pixels for the screen's density, while the
        // stroke width of 1 is passed as pixels unchanged.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        background.setStroke(1, Color.parseColor("#CCCCCC"));
        setBackground(background);
        setText("选年级");
    }

    /** The form with attrs and defStyleAttr left out by the mask's bits 2 and 4. */
    public GradeBtnView(Context context, AttributeSet attrs, int defStyleAttr, int mask, Object marker) {
        // Bit 2 drops attrs and bit 4 resets defStyleAttr to 0; for example mask 6 gives the plain
        // (context, null, 0) form.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public void setText(String text) {
        super.setText(text);
    }

    @Override
    public void refreshGradeInfo(String grade) {
        // Null or empty grades are ignored, so the button keeps the grade or prompt it already
        // shows.
        if (grade != null && !grade.isEmpty()) {
            setText(grade);
        }
    }
}
