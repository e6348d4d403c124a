/*
 * Opens the offline course screen by starting OfflineCourseActivity from the given activity; the
 * Uri argument is not read.
 */
package com.dradenor.yike.mvp.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService;
import com.dradenor.yike.mvp.offline.OfflineCourseActivity;

public class OfflineCourseServiceImpl implements IOfflineCourseRouteService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override // com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService
    public void openOfflineCourse(Activity activity, Uri uri) {
        // A Robust hot-fix patch, when present, handles the call instead.
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 49883, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the activity is passed to the companion's start helper, so no Uri data reaches the
        // new screen.
        OfflineCourseActivity.Companion.start(activity);
    }
}
