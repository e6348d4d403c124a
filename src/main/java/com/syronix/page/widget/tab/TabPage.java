package com.syronix.page.widget.tab;

/**
 * A page shown as a tab of the home screen.
 */
public interface TabPage {
    /** A tab page that reloads when its selected tab is tapped again. */
    interface Refreshable {
        void onTabRefresh();
    }
}
