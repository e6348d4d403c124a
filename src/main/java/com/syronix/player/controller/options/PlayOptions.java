/*
 * Extends PlayerConfig2 with the settings a pseudo-live recorded lesson needs to follow a live
 * timeline, and its Builder fills both the new fields and the inherited ones, so the result can be
 * passed wherever a PlayerConfig2 is taken. Builder methods carry short names and mostly assign
 * one field each, while soundTouch sets two. The url given to the builder becomes both url and
 * streamUrl, as in the parent builder.
 */
package com.syronix.player.controller.options;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.syronix.player.controller.config.PlayerConfig2;
import com.syronix.player.model.PlayerPadding;
import com.syronix.player.model.ScaleType;

import java.util.Map;

/**
 * What a recorded-class player plays and how, with the live-sync settings of pseudo-live lessons
 * (time host, link times, clarity strategy); players take it as a {@link PlayerConfig2}.
 */
public class PlayOptions extends PlayerConfig2 {
    public String ntpUrl;
    public boolean debugMode;
    /** Longest time the player buffers ahead, ms. */
    public long maxCacheTime;
    /** Link (segment) start times of the video. */
    public Map<Long, Long> linkTimeConfig;
    /**
     * Kept apart from the inherited roomId and liveRoomId; the builder sets reportRoomId and
     * liveRoomId through separate methods and leaves roomId at 0.
     */
    public long reportRoomId;
    public boolean offline;
    public int soundTouch;
    public String clarityRecommendStrategy;
    public boolean multiClarityEnabled;
    public String multiClarityVideoData;
    public ZmsEngineStreamDefinition definition;

    /** Collects the options; each call returns the builder. */
    public static class Builder {
        private final PlayOptions options = new PlayOptions();

        public Builder(String url) {
            options.url = url;
            options.streamUrl = url;
        }

        /**
         * Writes the inherited padding, so isDualPlayer and the padding getters of PlayerConfig2
         * read what is given here.
         */
        public Builder splitContent(PlayerPadding padding) {
            options.padding = padding;
            return this;
        }

        /**
         * Sets the field directly, so null is kept as null, whereas
         * PlayerConfig2.Builder.setScaleType replaces null with SCALE_TO_FIT.
         */
        public Builder scaleType(ScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            options.autoPlay = autoPlay;
            return this;
        }

        /**
         * The value lands in the inherited startPosition, read as milliseconds unless
         * timeInSeconds is set, which this builder leaves false.
         */
        public Builder startPosition(int positionMs) {
            options.startPosition = positionMs;
            return this;
        }

        public Builder looping(boolean looping) {
            options.looping = looping;
            return this;
        }

        public Builder ntpUrl(String ntpUrl) {
            options.ntpUrl = ntpUrl;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            options.debugMode = debugMode;
            return this;
        }

        public Builder maxCacheTime(long maxCacheTime) {
            options.maxCacheTime = maxCacheTime;
            return this;
        }

        public Builder linkTimeConfig(Map<Long, Long> linkTimes) {
            // Keeps the caller's map object itself, so later changes the caller makes to it show
            // through.
            options.linkTimeConfig = linkTimes;
            return this;
        }

        public Builder liveRoomId(long liveRoomId) {
            options.liveRoomId = liveRoomId;
            return this;
        }

        public Builder reportRoomId(long roomId) {
            options.reportRoomId = roomId;
            return this;
        }

        public Builder lessonId(long lessonId) {
            options.lessonId = lessonId;
            return this;
        }

        public Builder offline(boolean offline) {
            options.offline = offline;
            return this;
        }

        public Builder asyncPlayer(boolean async) {
            options.useAsync = async;
            return this;
        }

        /**
         * Stored as decimal text in the inherited userId, for example 1001 becomes "1001".
         */
        public Builder userId(long userId) {
            options.userId = String.valueOf(userId);
            return this;
        }

        public Builder progressInterval(long intervalMs) {
            options.timeUpdateInterval = intervalMs;
            return this;
        }

        public Builder soundTouch(int soundTouch) {
            options.soundTouch = soundTouch;
            // The int is kept and also turned into the inherited flag, which is true only for
            // exactly 1: 1 gives true, while 0 or 2 give false.
            options.useSoundtouch = soundTouch == 1;
            return this;
        }

        public Builder clarityRecommendStrategy(String strategy) {
            options.clarityRecommendStrategy = strategy;
            return this;
        }

        public Builder multiClarityEnabled(boolean enabled) {
            options.multiClarityEnabled = enabled;
            return this;
        }

        public Builder multiClarityVideoData(String data) {
            options.multiClarityVideoData = data;
            return this;
        }

        public Builder definition(ZmsEngineStreamDefinition definition) {
            options.definition = definition;
            return this;
        }

        public Builder hlsLivingStartTime(long startTime) {
            options.hlsLivingStartTime = startTime;
            return this;
        }

        public Builder rtcArcLog(boolean enabled) {
            options.arcLogEnabled = enabled;
            return this;
        }

        public Builder publishNewAdd(int value) {
            options.publishNewAdd = value;
            return this;
        }

        /**
         * Returns the one options object this builder writes into, so calls after build still
         * change it.
         */
        public PlayOptions build() {
            return options;
        }
    }
}
