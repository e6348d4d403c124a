package com.syronix.airclass.services.ai;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Enters an AI lesson from its route (a scheme URI carrying courseId, lessonId and liveRoomId). */
public interface IAiRoomRouterService extends AbsServiceProvider {
    void jumpToRoom(Activity activity, Uri uri);
}
