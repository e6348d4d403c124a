package com.syronix.airclass.live.plugin.base;

import android.util.Log;

import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.common.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * Registers itself with the activity on construction but keeps the activity only through a weak
 * reference, so a presenter does not keep a finished activity alive.
 */
public abstract class BasePluginPresenter implements IPresenter {

    public int mStatus;
    public long mStartTime;
    /** The signal being handled: set by the plugin's consumer before each call into the plugin. */
    public int signalType;
    public int signNo;
    public long msgId;
    /** The card shown for that signal (question card plugins). */
    public long cardId;
    public int cardType;
    /** The class test signal being handled. */
    public long messageId;
    public int messageType;
    public static Logger logger = new Logger("BasePluginPresenter", true);
    public WeakReference<LiveBaseActivity> activityRef;

    public BasePluginPresenter(LiveBaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        // Only the first instance of each concrete class is registered; a later instance of the
        // same class is built but not added.
        if (activity.getPresenterByClass(getClass()) == null) {
            activity.addPresenter(getClass(), this);
        }
        logger.e("LiveChangeHelper", "----------" + getClass().getSimpleName() + " 插件开始初始化 ------ ");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

        Log.i("", "");
    }

    @Override
    public void onDestroy() {
        // Subclass release runs first, then the completion line is logged.
        release();
        logger.e("LiveChangeHelper", "----------" + getClass().getSimpleName() + " 插件释放完成 ------ ");
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
    }

    /** Frees what the plugin holds; plugins without resources keep this empty one. */
    public void release() {
    }

    /** The room pauses, resumes or drops the plugin. */
    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void destroy() {
        release();
    }

    @Override
    public final void detachActivity() {
        // Final and safe to call more than once; afterwards getActivity always returns null.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public LiveBaseActivity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }
}
