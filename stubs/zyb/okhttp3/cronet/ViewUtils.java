// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): the Cronet layer's process-name
// helper.
package zyb.okhttp3.cronet;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static String getProcessName(Application application) {
        return processName(application);
    }

    static String processName(Context context) {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (name == null || name.isEmpty()) {
            name = context == null ? "" : context.getPackageName();
        }
        return name;
    }
}
