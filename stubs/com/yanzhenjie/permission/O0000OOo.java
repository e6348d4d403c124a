// Stand-in for the settings-page request of the maker's AndPermission fork: opens the app's
// permission settings and calls the comeback action when the user returns to the app.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public final class O0000OOo {
    private final Context context;
    private O000000o_2 comeback;

    O0000OOo(Context context) {
        this.context = context;
    }

    /** onComeback */
    public O0000OOo O000000o(O000000o_2 action) {
        this.comeback = action;
        return this;
    }

    /** start */
    public void O00000Oo() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final O000000o_2 action = comeback;
        final Application app = (Application) context.getApplicationContext();
        if (action != null) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    action.onAction();
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        context.startActivity(intent);
    }

    /** Setting.Action: called when the user comes back from the settings page. */
    public interface O000000o_2 {
        void onAction();
    }
}
