package com.syronix.airclass.live.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradenor.yike.screen.LiveRoomActivity;
import com.syronix.airclass.services.in.screen.ILiveService;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the three-screen live room (LiveRoomActivity) for a lesson. ServiceManager finds it for
 * {@link ILiveService}; the lesson entry flow calls it once the lesson's resources are ready.
 */
public class LiveServiceImpl implements ILiveService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void openLive(Activity activity, long courseId, long lessonId, HashMap<String, Object> params) {
        Context from = activity != null ? activity : context;
        if (from == null || courseId <= 0 || lessonId <= 0) {
            return;
        }
        Intent intent = LiveRoomActivity.createIntent(from, courseId, lessonId);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    intent.putExtra(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
