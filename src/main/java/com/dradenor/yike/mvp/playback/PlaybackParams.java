/*
 * Holds the ids and play times for one replay launch. Objects are made only through
 * PlaybackParamsBuilder, which takes the course and lesson ids up front, fills in the rest through
 * chained setters on one object, and adjusts the play times in build.
 */
package com.dradenor.yike.mvp.playback;

import com.meituan.robust.ChangeQuickRedirect;

public class PlaybackParams {
    public String liveRoomId;
    public int type;
    public long liveStartTime;
    /**
     * -1 marks a play time as unset; build treats zero the same way because it tests for values of
     * zero or below.
     */
    public long playStartTime = -1;
    public long playEndTime = -1;
    public long courseId;
    public long lessonId;

    /**
     * Private, so only the nested builder creates instances; the first argument becomes courseId
     * and the second becomes lessonId.
     */
    private PlaybackParams(long j, long j2) {
        this.courseId = j;
        this.lessonId = j2;
    }

    public static class PlaybackParamsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every setter writes into this one object, and build returns it. Calling build twice, or
         * a setter after build, changes an object that has already been handed out.
         */
        private PlaybackParams params;

        public PlaybackParamsBuilder(long j, long j2) {
            this.params = new PlaybackParams(j, j2);
        }

        public PlaybackParamsBuilder setLiveRoomId(String str) {
            this.params.liveRoomId = str;
            return this;
        }

        public PlaybackParamsBuilder setLiveStartTime(long j) {
            this.params.liveStartTime = j;
            return this;
        }

        public PlaybackParamsBuilder setPlayStartTime(long j) {
            this.params.playStartTime = j;
            return this;
        }

        public PlaybackParamsBuilder setPlayEndTime(long j) {
            this.params.playEndTime = j;
            return this;
        }

        public PlaybackParamsBuilder setType(int i) {
            this.params.type = i;
            return this;
        }

        public PlaybackParams build() {
            // Unset values fall back to the ids given to the constructor
            if (this.params.playStartTime <= 0) {
                this.params.playStartTime = this.params.courseId;
            }
            if (this.params.playEndTime <= 0) {
                this.params.playEndTime = this.params.lessonId;
            }
            return this.params;
        }
    }
}
