/*
 * Adds nothing to ViewPager: both constructors pass straight to it, so the course home's pages
 * behave just as a plain ViewPager's do.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the course home's course-type pages.
 */
public class MainGTCViewPager extends ViewPager {

    public MainGTCViewPager(Context context) {
        super(context);
    }

    public MainGTCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
