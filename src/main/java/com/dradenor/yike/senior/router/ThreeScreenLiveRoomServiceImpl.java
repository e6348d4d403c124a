/*
 * Opens a lesson's three-screen live room. It finds an activity, then passes the course, the
 * lesson and two extra params to the live service obtained from ServiceManager. init does nothing.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.screen.I3ScreenLiveRoomService;
import com.syronix.airclass.services.in.screen.ILiveService;

import java.util.HashMap;

/**
 * Opens a lesson's three-screen live room from the course pages, through the live room service.
 */
public class ThreeScreenLiveRoomServiceImpl implements I3ScreenLiveRoomService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void openLiveRoom(Context context, long courseId, long lessonId, boolean fromPush, String from) {
        // The activity behind the given context comes first, and the app's top activity is the
        // fallback. With neither, the call returns and no room opens.
        Activity activity = ActivityUtils.getActivity(context);
        if (activity == null) {
            activity = LiveContext.getTopActivity();
        }
        if (activity == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // A null source is sent as an empty string, so the "from" entry never holds null.
        params.put("from", from == null ? "" : from);
        params.put("fromPush", fromPush);
        ServiceManager.getInstance().getService(ILiveService.class).openLive(activity, courseId, lessonId, params);
    }
}
