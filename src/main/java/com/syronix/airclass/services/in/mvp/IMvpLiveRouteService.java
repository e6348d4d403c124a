package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Enters a live lesson from a route ({@code courseId}, {@code lessonId}, {@code from}, {@code coursewareType}). */
public interface IMvpLiveRouteService extends AbsServiceProvider {
    void enterLive(Activity activity, Uri uri);
}
