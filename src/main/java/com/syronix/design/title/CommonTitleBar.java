package com.syronix.design.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's title bar: a back button on the left, a centred title and a row of image buttons on the
 * right. Declared in a layout it shows its standard views; created in code it stays empty for the
 * caller to fill, and builds a standard view only when asked for it.
 */
public class CommonTitleBar extends FrameLayout {
    public static final int BUTTON_LEFT = 81;
    /** The first right button; the next ones follow in order. */
    public static final int BUTTON_RIGHT_FIRST = 82;

    private ImageButton leftButton;
    private TextView titleTextView;
    private LinearLayout rightContainer;
    private OnTitleBarClickListener listener;

    /** Told which of the bar's buttons was clicked. */
    public interface OnTitleBarClickListener {
        void onTitleBarClick(View view, int buttonType);
    }

    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLeftButton();
        getTitleTextView();
    }

    public void setTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    public ImageButton getLeftButton() {
        if (leftButton == null) {
            leftButton = new ImageButton(getContext());
            leftButton.setImageResource(android.R.drawable.ic_menu_revert);
            leftButton.setBackground(null);
            leftButton.setOnClickListener(v -> click(v, BUTTON_LEFT));
            addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
        return leftButton;
    }

    public TextView getTitleTextView() {
        if (titleTextView == null) {
            titleTextView = new TextView(getContext());
            titleTextView.setTextSize(17);
            titleTextView.setSingleLine(true);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return titleTextView;
    }

    /** Keeps the title clear of the back and right buttons: as far in from both edges as the wider side, so it stays centred. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (titleTextView != null) {
            int side = Math.max(sideWidth(leftButton), sideWidth(rightContainer));
            LayoutParams params = (LayoutParams) titleTextView.getLayoutParams();
            if (params.leftMargin != side || params.rightMargin != side) {
                params.leftMargin = side;
                params.rightMargin = side;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private static int sideWidth(View view) {
        return view == null || view.getVisibility() == GONE ? 0 : view.getMeasuredWidth();
    }

    /** Replaces the right buttons with one image button per drawable, in order. */
    public CommonTitleBar setRightArrayButton(int[] drawableIds) {
        if (rightContainer == null) {
            rightContainer = new LinearLayout(getContext());
            addView(rightContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }
        rightContainer.removeAllViews();
        for (int i = 0; drawableIds != null && i < drawableIds.length; i++) {
            ImageButton button = new ImageButton(getContext());
            button.setImageResource(drawableIds[i]);
            button.setBackground(null);
            int type = BUTTON_RIGHT_FIRST + i;
            button.setOnClickListener(v -> click(v, type));
            rightContainer.addView(button);
        }
        return this;
    }

    /** The first right button, or null when there is none. */
    public ImageButton getFirstButton() {
        return rightContainer == null || rightContainer.getChildCount() == 0 ? null : (ImageButton) rightContainer.getChildAt(0);
    }

    private void click(View view, int type) {
        if (listener != null) {
            listener.onTitleBarClick(view, type);
        }
    }
}
