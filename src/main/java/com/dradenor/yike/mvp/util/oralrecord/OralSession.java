package com.dradenor.yike.mvp.util.oralrecord;

import android.app.Activity;

/** One oral-practice recording: started, paused, resumed and stopped; listeners hear its events. */
public interface OralSession {
    void start(Activity activity);

    void pause();

    void resume();

    /** Stops recording; {@code finished} is true when the recording ended normally. */
    void stop(boolean finished);

    /** The audio file of the part recorded at {@code index}. */
    String getMediaPath(int index);

    void addCallback(OralSessionListener listener);

    void removeCallback(OralSessionListener listener);

    void release();
}
