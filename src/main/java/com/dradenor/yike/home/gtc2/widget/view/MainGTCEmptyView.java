package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The course list's row shown when a filter finds no course.
 */
public class MainGTCEmptyView extends FrameLayout {

    public MainGTCEmptyView(Context context) {
        this(context, null);
    }

    public MainGTCEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_gtc2_empty_view, this, true);
    }
}
