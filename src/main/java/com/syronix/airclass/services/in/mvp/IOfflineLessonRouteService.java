/*
 * A service that opens a course's downloaded-lesson list from a route.
 */
package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Opens the list of a course's downloaded lessons. */
public interface IOfflineLessonRouteService extends AbsServiceProvider {
    void openOfflineLessonList(Activity activity, Uri uri);

    /**
     * The default forwards to openOfflineLessonList, so implementers write only that method.
     */
    default void route(Activity activity, Uri uri) {
        openOfflineLessonList(activity, uri);
    }
}
