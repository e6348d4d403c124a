package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Room actions that pages outside the room code start.
 */
public interface LiveMVPActionService extends IProvider {
    /** Restarts the room's video playback in the activity (after the camera held it). */
    void releaseVideo(Activity activity);

    /** Hands the room activity over before a camera page opens; its video playback is restarted. */
    default void setActivity(Activity activity) {
        releaseVideo(activity);
    }
}
