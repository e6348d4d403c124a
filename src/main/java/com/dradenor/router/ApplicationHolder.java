/*
 * Stores the Application in a package-visible static field that ServiceRouter's static initializer
 * reads.
 */
package com.dradenor.router;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

public class ApplicationHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    static Application application;

    public static void init(Application app) {
        application = app;
    }
}
