/*
 * A route service for the offline courses page whose two routing entries both go to
 * openOfflineCourse.
 */
package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

/** Opens the offline (downloaded) courses page. */
public interface IOfflineCourseRouteService extends AbsRouteServiceProvider {
    void openOfflineCourse(Activity activity, Uri uri);

    /**
     * The default forwards the route, so implementers only write openOfflineCourse.
     */
    default void openRoute(Activity activity, Uri uri) {
        openOfflineCourse(activity, uri);
    }

    /**
     * The same forwarding for the router's navigate call.
     */
    @Override
    default void navigate(Activity activity, Uri uri) {
        openOfflineCourse(activity, uri);
    }
}
