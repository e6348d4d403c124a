/*
 * Lists the settings rows as string resource ids, one array for a signed-in user and one for a
 * signed-out user.
 */
package com.baidu.homework.config;

import com.baidu.homework.R;

/**
 * The rows of the settings screen, by their title string, for a signed-in and a signed-out user.
 */
public final class SettingMenuConfig {
    public static final int[] LOGIN_MENU_IDS = {
            R.string.setting_phone,
            R.string.setting_modify_password,
            R.string.setting_bind_account,
            R.string.setting_eye_protect,
            R.string.setting_course_recommend,
            R.string.setting_personal_recommend,
            R.string.setting_check_version,
            R.string.setting_clear_cache,
            R.string.setting_repair_tools,
            R.string.setting_evaluate,
            R.string.setting_privacy_permission,
            R.string.setting_user_agreement,
            R.string.setting_privacy_policy,
            R.string.setting_about,
            R.string.setting_cancel_account,
    };

    /**
     * Ten rows, all taken from the signed-in list in the same relative order. They leave out
     * phone, password, account binding, course recommendation and account cancellation.
     */
    public static final int[] LOGOUT_MENU_IDS = {
            R.string.setting_eye_protect,
            R.string.setting_personal_recommend,
            R.string.setting_check_version,
            R.string.setting_clear_cache,
            R.string.setting_repair_tools,
            R.string.setting_evaluate,
            R.string.setting_privacy_permission,
            R.string.setting_user_agreement,
            R.string.setting_privacy_policy,
            R.string.setting_about,
    };

    private SettingMenuConfig() {
    }
}
