/*
 * Service contract with one call, navigate, taking an activity and a Uri.
 */
package com.syronix.airclass.services.abs;

import android.app.Activity;
import android.net.Uri;

public interface AbsRouteServiceProvider extends AbsServiceProvider {
    void navigate(Activity activity, Uri uri);
}
