/*
 * Holds the stream engine's settings as public fields filled by the nested Builder, which writes
 * into one PlayerConfig created with it and hands that same object back from build. Subclasses
 * such as VideoConfig reuse these fields with their own builders. Picture places are ViewRect
 * values: the main one always exists, the second only when set, and hasSecondView tells which.
 */
package com.syronix.player.controller.config;

import java.util.List;
import java.util.Map;

/**
 * Settings of the stream player engine: who plays (user, lesson), the servers it uses, the stream
 * source and options, and where the main (and an optional second) picture is drawn.
 */
public class PlayerConfig {
    public String appId;
    public String token;
    public String tag;
    public boolean debug;
    public boolean playbackOnly;
    /**
     * Starts as empty text rather than null, but the builder's uid and lessonId setters store
     * their argument as given, so passing null replaces this default with null.
     */
    public String userId = "";
    public String lessonId = "";
    public long roomId;
    public boolean initZmsSdk = true;
    public boolean arcLogEnable;
    public String cdnUrl;
    public List<String> cdnUrlList;
    public boolean useSoundtouch;
    public int usePublishNewAdd;
    public String apiServer;
    public String ntpServer;
    public long hlsLivingStartTime;
    public String aiPositionVector;
    public Map<String, Object> aiPositionMap;
    public String urlJsonString;
    public String definitionConfig;
    public int definitionGray;
    public int definitionNo;
    public boolean useAsync;
    public long cacheTime;
    public long startPos;
    public boolean timeInMillis = true;
    /** One of the engine's scale types (compared by identity). */
    public Enum<?> scaleType;
    /**
     * Created with the config, so getMainRect never returns null. secondRect has no initial value,
     * and a null there is what hasSecondView reports as no second picture.
     */
    private ViewRect mainRect = new ViewRect();
    private ViewRect secondRect;

    /** A picture's place in its view, in pixels (0 size: the whole view). */
    public static class ViewRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public ViewRect getMainRect() {
        return mainRect;
    }

    public ViewRect getSecondRect() {
        return secondRect;
    }

    public boolean hasSecondView() {
        return secondRect != null;
    }

    /** Collects the engine settings. */
    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        /**
         * String.valueOf turns any value into text, so a number becomes its digits and a null
         * argument becomes the four-letter text null rather than a null field; token converts the
         * same way.
         */
        public Builder appId(Object appId) {
            config.appId = String.valueOf(appId);
            return this;
        }

        public Builder token(Object token) {
            config.token = String.valueOf(token);
            return this;
        }

        public Builder playbackOnly(boolean playbackOnly) {
            config.playbackOnly = playbackOnly;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder uid(String uid) {
            config.userId = uid;
            return this;
        }

        public Builder setUid(String uid) {
            return uid(uid);
        }

        public Builder lessonId(String lessonId) {
            config.lessonId = lessonId;
            return this;
        }

        public Builder setLessonId(String lessonId) {
            return lessonId(lessonId);
        }

        /**
         * Returns the same instance every time, so setters called after build still change a
         * config already handed out.
         */
        public PlayerConfig build() {
            return config;
        }
    }
}
