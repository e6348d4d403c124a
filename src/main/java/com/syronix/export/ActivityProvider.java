package com.syronix.export;

import android.app.Activity;

/**
 * The activities of the app, for the hybrid pages.
 */
public interface ActivityProvider {
    /** The activity on top, or null. */
    Activity getTopActivity();
}
