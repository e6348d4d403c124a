package com.baidu.homework.livecommon.preference;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;

import java.util.HashSet;

/**
 * Settings shared by the live modules, each with its default.
 */
public enum LiveCommonPreference implements LivePreferenceUtils.DefaultValueInterface, PreferenceUtils.PreferenceKey {
    /** Rating dialog shown (1) or not (0). */
    KEY_LIVE_EVLUEATE_DIALOG(0),
    /** The grey-release level of the user center, and its page. */
    KEY_GRAYPLEVEL(null),
    KEY_GRAYPLEVEL_USERCENTER_URL(""),
    KEY_LIVE_USER_LOGIN_STATE(0),
    KEY_LIVE_USER_REGISTER_STATE(false),
    /** Whether ads may open other apps (the ad's handlescheme). */
    KEY_IMP_JUMP_OTHER_APP_SWITCH(0),
    /** Task id of the update being downloaded. */
    KEY_LIVE_UPDATE_ID(""),
    /** Permissions whose explanation was already shown. */
    KEY_LIVE_PERMISSION_SHOW(new HashSet<String>()),
    KEY_LIVE_REALNAME_DIALOG_SHOWED_UIDS(null),
    KEY_LIVE_REALNAME_SHOW_UIDS(null),
    KEY_LIVE_SHOW_CLASS_INTRO_GUIDE(false),
    KEY_LIVE_SHOW_LABEL_LIST_GUIDE(false),
    KEY_LIVE_SHOW_NEW_SIGN_GUIDE(false),
    KEY_LIVE_SHOW_HELP_GUIDE(false),
    KEY_LIVE_SHOW_SCORE_GUIDE(false),
    KEY_LIVE_CHANGE_CLARITY_TIPS(false),
    KEY_ENTER_ROOM_NO_ERROR(true),
    KEY_DEFINITION_GUIDE(false),
    /** The video definition the user picked. */
    KEY_DEFINITION_BY_USER(""),
    /** Emulator detection runs while this is true. */
    KEY_EMULATOR_NEED_DETECT(true),
    KEY_EMULATOR_CLOSE(""),
    KEY_JUMP_POPUP_IS_SHOW(null),
    SCORESHOP_CLICKED(false),
    /** QA builds: whether the hybrid URL white list is checked. */
    KEY_QA_HYBRID_WHITE_CHECK(true),
    KEY_MSA_OAID_VALUE(""),
    KEY_LIVE_PLAYBACK_LOW_DEVICE_SHOW(new HashSet<String>()),
    KEY_INSPECTION(""),
    KEY_MVP_VIDEOORAL_VIDEO_CACHE(null),
    /** Page the answer-result feedback opens; empty for the default page. */
    KEY_LIVE_FEEDBACK_URL("");

    private final Object defaultValue;

    LiveCommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "LiveCommonPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
