package com.syronix.services.api.tab;

/** Contract between the home page's tab bar and the pages it shows. */
public final class TabContract {
    private TabContract() {
    }

    /** A page shown in a home tab. Every callback is optional. */
    public interface TabPage {
        /** The page's tab was selected (shown). */
        default void onTabSelected() {
        }

        /** The page's tab was tapped while already selected. */
        default void onTabReselected() {
        }
    }
}
