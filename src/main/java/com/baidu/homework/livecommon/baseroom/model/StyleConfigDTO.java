/*
 * Holds the student page's per-feature settings, each field a Conf whose boxed values are read by
 * the features that use them. isSwitchOn gives the rule for a switch value, and transfer, run on a
 * room's entry data, puts an empty configuration in place of a missing one, so code reading
 * studentTplConf.styleConfigDTO gets an object whenever the template itself is present. An empty
 * configuration has every feature field null, so each feature must still check its own Conf before
 * reading it.
 */
package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The room's style configuration: for each feature of the student page, whether and how it shows.
 * Every entry is a {@link Conf}; a switch is on when its value is 1.
 */
public class StyleConfigDTO implements Serializable {
    /** Signal numbers not replayed in recorded rooms. */
    public HashMap<String, Object> signoFilterBlacklist;
    /**
     * The fields through useNtpTimeConf are typed by subclasses of Conf that declare no members of
     * their own, so they hold exactly the same settings as the plain Conf fields below.
     */
    public FastmodeOwnStreamDTO fastmodeOwnStream;
    public FastmodeStudentStreamDTO fastmodeStudentStream;
    public InteractionFullyRestoredDTO interactionRestoredConf;
    public PlaybackCompletePrompt playbackCompletePrompt;
    public PlaybackPlayInvisible playbackPlayInvisible;
    public ShowEndPageDTO showEndPageConf;
    public UseNtpTimeDTO useNtpTimeConf;
    public Conf isliveConf;
    public Conf claritySwitchV2;
    public Conf teacherStreamconf;
    public Conf timeStampSyncType;
    public Conf controlBarType;
    public Conf signoLocalSource;
    public Conf vodUsesLiveTimer;
    public Conf progressFinishHide;
    public Conf playbackShowNotStarted;
    public Conf liveMarkList;
    public Conf interactOptionCard;
    public Conf inclassexamDTO;
    public Conf checkEndOnResume;
    public Conf speedSwitch;
    public Conf showTeacherChat;
    public Conf showNotWatchingToast;
    public Conf refreshBtnFuns;
    public Conf progressbarVisible;
    public Conf playbackUploadProgress;
    public Conf netConfig;
    public Conf liveMarkListType;
    public Conf liveMarkEntryLive;
    public Conf liveMarkEntry;
    public Conf lcrHDOpen;
    public Conf interactYesnoCard;
    public Conf interactVoice;
    public Conf interactSpeech;
    public Conf interactRed;
    public Conf hotwordDTO;
    public Conf helpCenter;
    public Conf guideConfig;
    public Conf fullScreenConfig;
    public Conf fastMode;
    public Conf controlBarMoreConf;
    public Conf controlBarLabel;
    public Conf controlBarHotWord;
    public Conf controlBarChatInput;
    public Conf containerConfDTO;
    public Conf classtestConfDTO;
    public Conf interactBlankCard;

    /** A feature's settings; each feature uses the values that apply to it. */
    public static class Conf implements Serializable {
        /**
         * The values are boxed, so an unset one is null rather than 0; check for null before
         * passing one to isSwitchOn, whose int parameter would unbox it and throw a
         * NullPointerException.
         */
        public Integer type;
        public Integer showSwitch_v2;
        public Integer showSwitch;
        public Integer showType;
        public Integer answerResultStyle;
        public Integer gotoStyle;
        public Integer statusloop;
        public Integer historySwitch;
        public Integer normalRedFirstAnswerSwitch;
        public Integer clickRedShowListSwitch;
        public Integer clickRedFirstAnswerSwitch;
        public Integer isNewHotWord;
        public Integer canredo;
        public Integer preview;
        public Integer video;
        public Integer audio;
    }

    public static class FastmodeOwnStreamDTO extends Conf {
    }

    public static class FastmodeStudentStreamDTO extends Conf {
    }

    public static class InteractionFullyRestoredDTO extends Conf {
    }

    public static class PlaybackCompletePrompt extends Conf {
    }

    public static class PlaybackPlayInvisible extends Conf {
    }

    public static class ShowEndPageDTO extends Conf {
    }

    public static class UseNtpTimeDTO extends Conf {
    }

    /**
     * Only exactly 1 counts as on; 0, 2 or -1 all read as off.
     */
    public static boolean isSwitchOn(int value) {
        return value == 1;
    }

    /** Gives a room whose template came without a style configuration an empty one. */
    public static void transfer(TeachingInitroom initroom) {
        // Does nothing when the room or its template is null, and keeps a configuration that is
        // already there; only a null styleConfigDTO is replaced.
        if (initroom != null && initroom.studentTplConf != null && initroom.studentTplConf.styleConfigDTO == null) {
            initroom.studentTplConf.styleConfigDTO = new StyleConfigDTO();
        }
    }
}
