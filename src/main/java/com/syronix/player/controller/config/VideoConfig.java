/*
 * Extends PlayerConfig with per-video switches and its own Builder, which puts the address into
 * the inherited cdnUrl field and the start position, lesson, user, async flag and match mode into
 * inherited fields, converting numbers to text where the parent keeps text.
 */
package com.syronix.player.controller.config;

import com.syronix.player.model.PlayerPadding;

/**
 * Stream-engine settings for playing one video (such as a branch video) in a view: the source,
 * where to start, looping, picture padding and the engine switches.
 */
public class VideoConfig extends PlayerConfig {
    public PlayerPadding padding;
    public boolean autoStart;
    public boolean loop;
    public boolean hls;
    public boolean directPlay;
    public int timeoutMs;

    public static class Builder {
        private final VideoConfig config = new VideoConfig();

        public Builder(String url) {
            config.cdnUrl = url;
        }

        public Builder setPadding(PlayerPadding padding) {
            config.padding = padding;
            return this;
        }

        public Builder setScaleType(Enum<?> scaleType) {
            // Kept as given, with no name mapping and no default for null, unlike the scale type
            // setter of PlayerConfig2's builder.
            config.scaleType = scaleType;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            config.autoStart = autoStart;
            return this;
        }

        /** Where to start, ms (as text, as it is kept; empty or unreadable: the beginning). */
        public Builder setStartPosition(String position) {
            try {
                // The emptiness test comes before trim, so blank text such as two spaces reaches
                // parseLong as an empty string and falls to 0 through the catch; " 1500 " gives
                // 1500 and "abc" gives 0.
                config.startPos = position == null || position.isEmpty() ? 0 : Long.parseLong(position.trim());
            } catch (NumberFormatException e) {
                config.startPos = 0;
            }
            return this;
        }

        public Builder setStartPosition(long position) {
            config.startPos = position;
            return this;
        }

        public Builder setLoop(boolean loop) {
            config.loop = loop;
            return this;
        }

        public Builder setHls(boolean hls) {
            config.hls = hls;
            return this;
        }

        public Builder setLessonId(long lessonId) {
            // The parent keeps the lesson id as text, so 42 is stored as "42"; setUid converts the
            // user id the same way.
            config.lessonId = String.valueOf(lessonId);
            return this;
        }

        public Builder setDirectPlay(boolean directPlay) {
            config.directPlay = directPlay;
            return this;
        }

        public Builder setAsync(boolean async) {
            config.useAsync = async;
            return this;
        }

        public Builder setUid(long uid) {
            config.userId = String.valueOf(uid);
            return this;
        }

        public Builder setTimeoutMs(int timeoutMs) {
            config.timeoutMs = timeoutMs;
            return this;
        }

        /** The engine's publish matching mode. */
        public Builder setMatchMode(int matchMode) {
            config.usePublishNewAdd = matchMode;
            return this;
        }

        public VideoConfig build() {
            return config;
        }
    }
}
