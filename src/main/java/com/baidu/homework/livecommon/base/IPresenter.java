package com.baidu.homework.livecommon.base;

import android.app.Activity;

/**
 * A presenter that follows its page's lifecycle; the page calls these as its own lifecycle runs.
 */
public interface IPresenter {
    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    /** The page is finishing (called before it is destroyed). */
    default void onActivityFinish() {
    }

    /** The room switched to another class. */
    default void onClassroomSwitch() {
    }

    /** Drops the presenter's hold on its page. */
    default void release() {
    }

    /** Lets go of the page, so the presenter no longer keeps it alive. */
    default void releaseActivity() {
    }

    /** Same as {@link #releaseActivity()}. */
    default void detachActivity() {
        releaseActivity();
    }

    default LiveBaseActivity getHostActivity() {
        return null;
    }

    default LiveBaseActivity getLiveActivity() {
        return getHostActivity();
    }

    default Activity getActivity() {
        return getHostActivity();
    }
}
