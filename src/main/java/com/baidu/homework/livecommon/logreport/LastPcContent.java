package com.baidu.homework.livecommon.logreport;

/** Reports of a playback's watching: when a watch window ends, and what was played at which speed. */
public final class LastPcContent {
    private LastPcContent() {
    }

    public static final class Tracker {
        private Tracker() {
        }

        public static void reportEnd(long endTime) {
            LivePlayReporter.report("playback", "play_end", "endTime", String.valueOf(endTime));
        }

        public static void reportPlayInfo(long lessonId, long liveRoomId, long startTime, float speed) {
            LivePlayReporter.report("playback", "play_info", "lessonId", String.valueOf(lessonId),
                    "liveRoomId", String.valueOf(liveRoomId), "startTime", String.valueOf(startTime),
                    "speed", String.valueOf(speed));
        }
    }
}
