/*
 * Shows one text tab per page of a ViewPager inside a horizontal scroll row and keeps the tabs in
 * step with the pager. setViewPager rebuilds the tabs from the adapter's count and attaches an
 * internal page listener; each page selection restyles the tabs and scrolls the chosen one toward
 * the middle, then is passed on to the delegate listener. Tapping a tab tells the tab-click
 * listener and then moves the pager. Tabs are built only in setViewPager, so a changed adapter
 * needs another call.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row over the course home's pager: one tab a page (its title), the current one in bold.
 * A tap selects the page; page changes are handed on to the listener set here.
 */
public class MainGTCPagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout container;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private OnTabClickListener tabClickListener;

    /** Told when the user taps a tab, before its page is selected. */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public MainGTCPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to at least the strip's width when the tabs together
        // are narrower.
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Forwards every pager callback to the delegate, which may be null; only selection also
     * restyles the tabs first.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabs(position);
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    };

    /** Builds one tab a page of the pager's adapter. */
    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager first keeps an old pager's page changes from restyling
        // these tabs.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        container.removeAllViews();
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs; the 12 dp side padding becomes pixels by screen
        // density, e.g. 24 px at density 2.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, 0, padding, 0);
            // The tab listener hears the tap before the pager moves; setCurrentItem then raises
            // onPageSelected, which restyles the tabs, when the page actually changes.
            tab.setOnClickListener(v -> {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
                pager.setCurrentItem(position, true);
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles the pager's current page at once, since no selection event fires for it.
        updateTabs(pager.getCurrentItem());
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean current = i == selected;
            tab.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(current ? Color.parseColor("#141414") : Color.parseColor("#8A8A8A"));
        }
        // getChildAt gives null for a position with no tab, so then nothing scrolls.
        View tab = container.getChildAt(selected);
        if (tab != null) {
            // Centres the tab in the strip, never scrolling left of 0: a tab at x 500 and 100 wide
            // in a 400-wide strip gives 500 - 150 = 350.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    public int getTabCount() {
        return container.getChildCount();
    }

    /** Width of all tabs together. */
    public int getContentWidth() {
        return container.getWidth();
    }

    /** Screen x of the middle of a tab; 0 for no such tab. */
    public int getXInScreen(int position) {
        // Measures from the tab's on-screen left edge plus half its width.
        View tab = container.getChildAt(position);
        if (tab == null) {
            return 0;
        }
        int[] location = new int[2];
        tab.getLocationOnScreen(location);
        return location[0] + tab.getWidth() / 2;
    }
}
