package com.syronix.airclass.live.plugin.controller.helper;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dradenor.yike.screen.cache.RoomCacheDefaults;
import com.syronix.airclass.live.plugin.controller.style.ClassStyle;

/**
 * The recommendation entry of the control bar: it is ready when the restored room has a
 * recommendation page, and tells the bar when it opens or closes.
 */
public class RecommendController {

    /** What the bar does as the recommendation opens and closes. */
    public interface Callback {
        void onStateChanged(boolean showing);

        void onReset();

        void onDismissMenu();
    }

    private FragmentActivity activity;
    private Callback callback;
    private ClassStyle mode;
    private long courseId;
    private long lessonId;
    private boolean ready;

    public void init(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void load(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        ready = RoomCacheDefaults.downloadProgress == 1 && !TextUtils.isEmpty(RoomCacheDefaults.cacheKey);
    }

    public boolean isReady() {
        return ready;
    }

    public String getUrl() {
        return RoomCacheDefaults.cacheKey;
    }

    public void setMode(ClassStyle mode) {
        this.mode = mode;
    }

    public ClassStyle getMode() {
        return mode;
    }

    /** The recommendation opened (true) or closed (false). */
    public void onShowing(boolean showing) {
        if (callback == null) {
            return;
        }
        callback.onDismissMenu();
        callback.onStateChanged(showing);
        if (!showing) {
            callback.onReset();
        }
    }

    public void release() {
        callback = null;
        activity = null;
        ready = false;
    }
}
