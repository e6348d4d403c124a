package com.syronix.design.picker.config;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.design.R;

/** Settings of a picker view: its layout, title, colours, and whom it tells. */
public class PickerConfig {
    /** Lets the caller bind a layout of its own instead of the picker's title bar and tabs. */
    public interface CustomLayoutListener {
        void customLayout(View view);
    }

    /** Told the chosen position of each level. */
    public interface OnSelectListener {
        void onSelect(int first, int second, int third, View clickView);
    }

    public Context context;
    /** The view the picker is added to; the activity's content view when null. */
    public ViewGroup decorView;
    public int layoutRes = R.layout.view_region_picker;
    public CustomLayoutListener customListener;
    public OnSelectListener selectListener;
    public View.OnClickListener cancelListener;
    public String titleText;
    /** 0 keeps the default title colour. */
    public int titleColor;
    public int titleBgColor = Color.WHITE;
    public float titleSize = 16f;
    public int bgColor = Color.WHITE;
    public boolean outSideCancelable = true;
    public boolean cancelable = true;

    public PickerConfig(Context context) {
        this.context = context;
    }
}
