package com.syronix.airclass.services.in.screen;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.HashMap;

/** Opens the three-screen live room of a lesson. */
public interface ILiveService extends AbsServiceProvider {
    void openLive(Activity activity, long courseId, long lessonId, HashMap<String, Object> params);
}
