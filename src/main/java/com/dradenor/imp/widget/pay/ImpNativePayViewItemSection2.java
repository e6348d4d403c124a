/*
 * Builds one horizontal row in code: a 20 dp icon, the name in 14 sp dark grey, a 12 sp orange
 * hint taking the remaining width, and an 18 dp round check mark. The check mark's look follows
 * the view's selected state. The getters hand the child views to the code that fills them, as
 * ImpNaPayInnerView does with the texts and the check mark's selected flag.
 */
package com.dradenor.imp.widget.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;

/** One pay channel row of the pay bar: its icon, name, a hint (e.g. a discount) and a check mark. */
public class ImpNativePayViewItemSection2 extends LinearLayout {
    private final RecyclingImageView imageView;
    private final TextView textView;
    private final TextView hintView;
    private final ImageView checkBox;

    public ImpNativePayViewItemSection2(Context context) {
        this(context, null);
    }

    public ImpNativePayViewItemSection2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int icon = dp(20);
        imageView = new RecyclingImageView(context);
        addView(imageView, new LayoutParams(icon, icon));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        addView(textView, textParams);
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintView.setTextColor(Color.parseColor("#FF6647"));
        // Width 0 with weight 1 lets the hint fill the space between the name and the check mark,
        // which pushes the check to the right end.
        LayoutParams hintParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        hintParams.leftMargin = dp(6);
        addView(hintView, hintParams);
        checkBox = new ImageView(context);
        checkBox.setImageDrawable(checkDrawable());
        addView(checkBox, new LayoutParams(dp(18), dp(18)));
    }

    /**
     * Converts dp to pixels by the display density and truncates the result, e.g. dp(20) is 40 px
     * at density 2.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A grey ring, filled when the row is selected. */
    private StateListDrawable checkDrawable() {
        GradientDrawable off = new GradientDrawable();
        off.setShape(GradientDrawable.OVAL);
        // A 1 dp grey outline with no fill marks an unselected row.
        off.setStroke(dp(1), Color.parseColor("#CCCCCC"));
        GradientDrawable on = new GradientDrawable();
        on.setShape(GradientDrawable.OVAL);
        on.setColor(Color.parseColor("#FF6647"));
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the selected fill goes
        // first. The empty set, which matches any state, goes last as the fallback ring.
        states.addState(new int[]{android.R.attr.state_selected}, on);
        states.addState(new int[0], off);
        return states;
    }

    /**
     * These getters are how callers fill the row, since the class has no setters for its data.
     */
    public RecyclingImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getHintView() {
        return hintView;
    }

    public ImageView getCheckBox() {
        return checkBox;
    }
}
