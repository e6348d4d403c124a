package com.baidu.techain.resolver;

import android.content.Context;

/**
 * Finds the app's resources by name (the push layouts and ids are looked up, not linked).
 */
public final class ResourceLookup {
    private static ResourceLookup instance;
    private final String packageName;

    private ResourceLookup(Context context) {
        this.packageName = context.getPackageName();
    }

    public static synchronized ResourceLookup getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceLookup(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /** The id of the named resource of that type, 0 when there is none. */
    public int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
