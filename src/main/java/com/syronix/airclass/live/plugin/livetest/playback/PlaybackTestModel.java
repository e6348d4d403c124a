package com.syronix.airclass.live.plugin.livetest.playback;

/**
 * The class tests of a recorded lesson.
 */
public class PlaybackTestModel {

    /** One test's result page. */
    public static class PlaybackInfo {
        public long exerciseId;
        public String url = "";
    }
}
