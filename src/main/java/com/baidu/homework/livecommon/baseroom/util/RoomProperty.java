package com.baidu.homework.livecommon.baseroom.util;

/** Names of the properties recorded about a lesson's entry (see {@link JumpTracker}). */
public final class RoomProperty {
    /** Which download page version ran ("0", "1", "2"). */
    public static final String NEW_DOWN = "newDown";
    /** "1" when every resource was already on the device. */
    public static final String IS_DOWN = "isDown";
    public static final String DOWN_RETRY = "downRetry";
    /** Size the server announced, and size actually downloaded. */
    public static final String TOTAL_SIZE = "totalSize";
    public static final String TOTAL_REAL_SIZE = "totalRealSize";
    public static final String UI_SKIN_SIZE = "uiSkinSize";
    public static final String UI_SKIN_REAL_SIZE = "uiSkinRealSize";
    public static final String LECTURE_SIZE = "lectureSize";
    public static final String LECTURE_REAL_SIZE = "lectureRealSize";
    public static final String COCOS_SIZE = "cocosSize";
    public static final String COCOS_REAL_SIZE = "cocosRealSize";
    public static final String PROGRAM_SIZE = "programSize";
    public static final String PROGRAM_REAL_SIZE = "programRealSize";
    public static final String OTHER_SIZE = "otherSize";
    public static final String OTHER_REAL_SIZE = "otherRealSize";

    private RoomProperty() {
    }
}
