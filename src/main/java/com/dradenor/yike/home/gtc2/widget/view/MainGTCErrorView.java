package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The course list's row shown when the courses could not be loaded.
 */
public class MainGTCErrorView extends FrameLayout {

    public MainGTCErrorView(Context context) {
        this(context, null);
    }

    public MainGTCErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_gtc2_error_view, this, true);
    }
}
