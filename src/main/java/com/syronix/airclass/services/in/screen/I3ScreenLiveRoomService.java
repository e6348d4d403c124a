package com.syronix.airclass.services.in.screen;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Opens the three-screen live room of a lesson. */
public interface I3ScreenLiveRoomService extends AbsServiceProvider {
    void openLiveRoom(Context context, long courseId, long lessonId, boolean fromPush, String from);
}
