package com.dradenor.imp.router;

import android.app.Activity;

/** A page that can start the login and report when it completed; as a launcher it does the same. */
public interface ImpRouterCallback extends ActivityLauncher {
    void start(Activity activity, ILoginCallback callback);

    @Override
    default void start(Activity activity, CompleteCallback callback) {
        start(activity, (ILoginCallback) callback::onComplete);
    }
}
