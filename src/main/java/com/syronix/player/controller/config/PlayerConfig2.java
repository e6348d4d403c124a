/*
 * Describes one player's source and behaviour as public fields, filled by the nested Builder,
 * which writes into a single PlayerConfig2 made with it and returns that object from build. The
 * padding field decides the picture layout: isDualPlayer and the two padding getters read it and
 * give false or null while it is unset. Several setters are second names for another setter and
 * change the same field. PlayOptions extends this class with live-sync settings.
 */
package com.syronix.player.controller.config;

import com.syronix.player.model.PlayerPadding;
import com.syronix.player.model.ScaleType;

/** What one player plays and how: the source, position, looping, picture layout and engine switches. */
public class PlayerConfig2 {
    public String url;
    public String[] urls;
    public String streamUrl;
    public String headers;
    /**
     * Starts as DEFAULT, and setPlayerType keeps it non-null by turning a null argument into
     * DEFAULT.
     */
    public PlayerType tagSource = PlayerType.DEFAULT;
    public long lessonId;
    public long roomId;
    public long liveRoomId;
    /**
     * Empty text by default; setUserId and setSessionId store String.valueOf of their argument, so
     * the number 42 becomes the text 42 and null becomes the text null.
     */
    public String userId = "";
    public String sessionId = "";
    public String cacheKey;
    public Object layout;
    public Object signalTimes;
    /** Start position, in milliseconds unless {@link #timeInSeconds}. */
    public int startPosition;
    public boolean timeInSeconds;
    public boolean positionInMillis = true;
    /** Interval of the position reports, ms. */
    public long timeUpdateInterval = 1000;
    public int bufferMs;
    public boolean looping;
    public boolean autoPlay;
    public boolean isNeedPrepare;
    public boolean live;
    public boolean mute;
    public boolean mediaCodecUsable = true;
    public boolean useNewPlayer;
    public ScaleType scaleType = ScaleType.SCALE_TO_FIT;
    public PlayerPadding padding;
    public boolean zmsEnabled;
    public boolean arcLogEnabled;
    public boolean useSoundtouch;
    public boolean useAsync;
    public int publishNewAdd;
    public String apiServer;
    public long hlsLivingStartTime;
    public String aiPositionVector;
    public String urlJsonString;
    public String definitionConfigString;
    public int definitionGray;
    public int definitionNo;

    public boolean isDualPlayer() {
        return padding != null && padding.dual;
    }

    /**
     * Null only when no padding is set: PlayerPadding swaps missing insets for zero margins, so a
     * set padding always yields non-null insets here and in getSubPadding.
     */
    public PlayerPadding.Insets getMainPadding() {
        return padding == null ? null : padding.main;
    }

    public PlayerPadding.Insets getSubPadding() {
        return padding == null ? null : padding.sub;
    }

    /** Collects a config; each setter returns the builder. */
    public static class Builder {
        private final PlayerConfig2 config = new PlayerConfig2();

        /**
         * Both url and streamUrl start as the same address; setUrls may later fill both when this
         * one is null or empty.
         */
        public Builder(String url) {
            config.url = url;
            config.streamUrl = url;
        }

        public Builder setUrls(String[] urls) {
            config.urls = urls;
            // The list fills the single address only when none was given:
            // Builder(null).setUrls({a, b}) leaves url and streamUrl at a, while Builder(x) keeps
            // x and only stores the array; a null or empty array sets nothing but the urls field.
            if ((config.url == null || config.url.isEmpty()) && urls != null && urls.length > 0) {
                config.url = urls[0];
                config.streamUrl = urls[0];
            }
            return this;
        }

        public Builder setLooping(boolean looping) {
            config.looping = looping;
            return this;
        }

        public Builder setLoop(boolean looping) {
            return setLooping(looping);
        }

        public Builder setPlayerType(PlayerType type) {
            config.tagSource = type == null ? PlayerType.DEFAULT : type;
            return this;
        }

        public Builder setType(PlayerType type) {
            return setPlayerType(type);
        }

        public Builder setProgressInterval(long intervalMs) {
            config.timeUpdateInterval = intervalMs;
            return this;
        }

        public Builder setStartPosition(int position) {
            config.startPosition = position;
            return this;
        }

        public Builder setStartPosition(long position) {
            // The cast keeps the low 32 bits of the long, so values up to Integer.MAX_VALUE pass
            // unchanged while larger ones wrap, for example 2147483648 becomes -2147483648;
            // setPosition narrows the same way and sets the same field.
            return setStartPosition((int) position);
        }

        public Builder setPosition(long position) {
            return setStartPosition((int) position);
        }

        public Builder setMute(boolean mute) {
            config.mute = mute;
            return this;
        }

        public Builder setArcLog(boolean enabled) {
            config.arcLogEnabled = enabled;
            return this;
        }

        public Builder setRtcArcLog(boolean enabled) {
            return setArcLog(enabled);
        }

        public Builder setPublishInterval(int value) {
            config.publishNewAdd = value;
            return this;
        }

        public Builder setPublishNewAdd(int value) {
            return setPublishInterval(value);
        }

        public Builder setPadding(PlayerPadding padding) {
            config.padding = padding;
            return this;
        }

        /** Any of the app's scale type enums, by constant name. */
        public Builder setScaleType(Enum<?> type) {
            // Maps by constant name into the model enum, so any enum whose constant is named
            // SCALE_TO_FIT or SCALE_TO_CROPPING works; a name the model enum lacks makes valueOf
            // throw IllegalArgumentException, and null gives SCALE_TO_FIT.
            config.scaleType = type == null ? ScaleType.SCALE_TO_FIT : ScaleType.valueOf(type.name());
            return this;
        }

        public Builder setLive(boolean live) {
            config.live = live;
            return this;
        }

        public Builder setLiveMode(boolean live) {
            return setLive(live);
        }

        public Builder setAutoPlay(boolean autoPlay) {
            config.autoPlay = autoPlay;
            return this;
        }

        /** Load as soon as the config is applied, before start. */
        public Builder setPreload(boolean preload) {
            config.isNeedPrepare = preload;
            return this;
        }

        public Builder setLessonId(long lessonId) {
            config.lessonId = lessonId;
            return this;
        }

        public Builder setUserId(Object userId) {
            config.userId = String.valueOf(userId);
            return this;
        }

        public Builder setUid(Object uid) {
            return setUserId(uid);
        }

        public Builder setSessionId(Object sessionId) {
            config.sessionId = String.valueOf(sessionId);
            return this;
        }

        public Builder setHardwareDecode(boolean hardware) {
            config.mediaCodecUsable = hardware;
            return this;
        }

        public Builder setUseNewPlayer(boolean useNewPlayer) {
            config.useNewPlayer = useNewPlayer;
            return this;
        }

        public Builder setLayout(Object layout) {
            config.layout = layout;
            return this;
        }

        public Builder setCacheKey(String key) {
            config.cacheKey = key;
            return this;
        }

        public Builder setSignalTimes(Object signalTimes) {
            config.signalTimes = signalTimes;
            return this;
        }

        public Builder setBufferMs(int bufferMs) {
            config.bufferMs = bufferMs;
            return this;
        }

        /**
         * Returns the same object on each call, so a later setter on this builder also changes
         * configs already built.
         */
        public PlayerConfig2 build() {
            return config;
        }
    }
}
