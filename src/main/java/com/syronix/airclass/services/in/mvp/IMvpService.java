/*
 * The service that enters the MVP live room for a lesson, shows it again, hides it, shows it by
 * type, or closes it.
 */
package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.Map;

/** Opens, shows and closes the MVP live room. */
public interface IMvpService extends AbsServiceProvider {
    /**
     * Opens the room with its extras given as a map.
     */
    void showMvpWithParams(Activity activity, long courseId, long lessonId, String from, Map<String, Object> params);

    /**
     * Opens the same entry with its extras given as a Bundle.
     */
    void showMvpWithBundle(Activity activity, long courseId, long lessonId, String from, Bundle bundle);

    void showMvpResult(Activity activity, long courseId, long lessonId, long liveRoomId, long startTime, String from);

    void showMvp(Activity activity);

    void hideMvpFor(Activity activity);

    void showMvpByType(int type);

    void hideMvp();

    void closeMvp();
}
