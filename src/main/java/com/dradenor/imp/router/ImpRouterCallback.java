package com.dradenor.imp.router;

import android.app.Activity;

/** A page that can start the login and report when it completed. */
public interface ImpRouterCallback {
    void start(Activity activity, ILoginCallback callback);
}
