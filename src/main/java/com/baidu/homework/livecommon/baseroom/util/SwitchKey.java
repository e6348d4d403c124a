/*
 * Holds switch names to look up in a room's switch list, for instance through
 * RoomSwitchUtil.Switches.isSwitchOn. That lookup matches a name with case-sensitive equals and
 * reads an unmatched name as off, so each value must be spelled exactly as the data lists it.
 */
package com.baidu.homework.livecommon.baseroom.util;

/**
 * Names of a room's switches, as the room-entry data lists them.
 */
public final class SwitchKey {
    public static final String ALLOW_READ_PUSH_STREAM = "allowReadPushStream";
    public static final String CDN_DOT = "cdnDot";
    /**
     * Some values, like this one, are all lowercase while others are camel case; because the match
     * is exact, each value must keep the data's spelling.
     */
    public static final String CHATSWITCH = "chatswitch";
    public static final String COUNTDOWNSWITCH = "countdownswitch";
    public static final String COURSECONSULTSWI = "courseconsultswi";
    public static final String COURSEINTROSWITCH = "courseintroswitch";
    public static final String DEFAULT_AUDIO = "defaultAudio";
    public static final String FOCUSSWITCH = "focusswitch";
    public static final String HALF_STREAM_RTC_SWITCH = "halfStreamRtcSwitch";
    public static final String HAND_RAISE = "handRaise";
    public static final String HARD_DECODE = "hardDecode";
    public static final String HOMEWORK_SWITCH = "homeworkSwitch";
    public static final String IMC_ROOM = "imcRoom";
    public static final String IMPADSWITCH = "impadswitch";
    public static final String INTELLIGENCE = "intelligence";
    public static final String IS_BANXUE = "isBanxue";
    public static final String LIVE_CACHE = "liveCache";
    public static final String LU_BO_SUMMARY = "luBoSummary";
    /**
     * Short generic names such as this one, "sign" and "stage" are still matched as whole names,
     * never as prefixes.
     */
    public static final String MAP = "map";
    public static final String MARKETCOUNTDOWNTOAST = "marketcountdowntoast";
    public static final String MARKETINGPOPUPSWITCH = "marketingpopupswitch";
    public static final String MEETING_MODE = "meetingMode";
    public static final String MULTI_STREAM_SWITCH = "multiStreamSwitch";
    public static final String PHOTOSIGNINCONFIG_SWITCH = "photosigninconfigSwitch";
    public static final String REAL_NAME = "realName";
    public static final String RECOMMENDSWITCH = "recommendswitch";
    public static final String SCORE_PERMISSION = "scorePermission";
    public static final String SHOW_COURSE_EVALUATE = "showCourseEvaluate";
    public static final String SHOW_EMOJI_HOT_CHAT = "showEmojiHotChat";
    public static final String SIGN = "sign";
    public static final String SPEAK_COLLECTION_SWITCH = "speakCollectionSwitch";
    public static final String STAGE = "stage";
    public static final String STATUS_CHECK = "statusCheck";
    public static final String STOP_HEART_BEAT = "stopHeartBeat";
    public static final String WATER_MASK = "waterMask";

    /**
     * Constants only; no instances are made.
     */
    private SwitchKey() {
    }
}
