package com.syronix.airclass.services.in.screen;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Enters a (mix) live lesson from a route: checks, then the lesson's entry flow. */
public interface IMixRoomService extends AbsServiceProvider {
    void enterRoom(Activity activity, Uri uri);
}
