package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Opens a lesson's playback from a route. */
public interface IMvpPlaybackRouteService extends AbsServiceProvider {
    void enterPlayback(Activity activity, Uri uri);
}
