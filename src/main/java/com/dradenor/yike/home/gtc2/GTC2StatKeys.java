/*
 * Collects the event names and parameter keys used when recording statistics for the class page,
 * as mutable public static strings. Several fields share one value, such as the seven hitTypeKey
 * fields that all hold "hit_type", so any of them builds the same parameter.
 */
package com.dradenor.yike.home.gtc2;

public class GTC2StatKeys {
    /**
     * Has no initial value here, so it reads null until something assigns it.
     */
    public static String statKey;

    public static String grayEventKey = "gtc_gray_switch_2";
    public static String registerEventKey = "gtc_register_2";
    public static String switchStatusKey = "switch_status";

    public static String lessonStartEventKey = "gtc_lesson_start_2";
    public static String startSourceKey = "start_source";
    public static String startTimeKey = "start_time";
    public static String hitTrdKey = "hit_trd";

    public static String hitChannelKey = "hit_channel";
    public static String tabHitEventKey = "gtc_tab_hit_2";
    public static String hitTypeKey = "hit_type";
    public static String categoryHitEventKey = "gtc_category_hit_2";
    public static String lessonInitEventKey = "gtc_lesson_init_2";
    public static String subTypeKey = "sub_type";
    public static String hitTypeKey2 = "hit_type";
    public static String borderHitEventKey = "gtc_border_hit_2";
    public static String hitTypeKey3 = "hit_type";
    public static String hitTypeKey4 = "hit_type";
    public static String hitSourceKey = "hit_source";
    public static String hitTrdKey2 = "hit_trd";
    public static String hitTimeKey = "hit_time";
    public static String hitSourceKey2 = "hit_source";
    public static String lessonListEventKey = "gtc_lesson_list_2";
    public static String hitTypeKey5 = "hit_type";
    public static String hitTimeKey2 = "hit_time";
    public static String errorMsgKey = "error_msg";
    public static String cellHitEventKey = "gtc_cell_hit_2";
    public static String clickTypeKey = "click_type";
    public static String viewHitEventKey = "gtc_view_hit_2";
    public static String capsuleHitEventKey = "gtc_capsule_hit_2";
    public static String hitTypeKey6 = "hit_type";
    public static String guideHitEventKey = "gtc_guide_hit_2";
    public static String requestTypeKey = "request_type";
    public static String hitTypeKey7 = "hit_type";
    public static String comInfoEventKey = "gtc_com_info_2";
    public static String responseTypeKey = "response_type";
    public static String hitTimeKey3 = "hit_time";
    public static String hitTrdKey3 = "hit_trd";
    public static String responseDetailKey = "response_detail";
    public static String jumpTypeKey = "jump_type";
    public static String hitTrdKey4 = "hit_trd";
    public static String errorCodeKey = "error_code";
    public static String internalErrorCodeKey = "internal_error_code";
    /**
     * Copies the value of cellHitEventKey when the class is initialised. This works only because
     * the line comes after that field. Because the fields are not final, a later assignment to
     * cellHitEventKey does not change this alias.
     */
    public static String EVENT_CARD_CLICK = cellHitEventKey;
    /**
     * Follows the same copy-at-initialisation rule as EVENT_CARD_CLICK, taking its value from
     * clickTypeKey.
     */
    public static String KEY_CLICK_TYPE = clickTypeKey;
    public static String KEY_COURSE_STATUS = "course_status";
}
