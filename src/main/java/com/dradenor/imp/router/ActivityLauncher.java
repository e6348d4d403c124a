/*
 * Contract for starting something from an Activity and reporting completion through
 * CompleteCallback.
 */
package com.dradenor.imp.router;

import android.app.Activity;

public interface ActivityLauncher {
    void start(Activity activity, CompleteCallback callback);
}
