package com.syronix.page;

/**
 * How a hybrid page activity behaves as a whole.
 */
public class PageConfig {
    /** Closing the app's last page opens the home screen instead of leaving the app. */
    public boolean stayApp;
    /** The default web actions are registered on the page's web view. */
    public boolean registerDefaultActions = true;
}
