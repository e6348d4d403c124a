package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Profile of the signed-in user.
 */
public class LiveUserInfo {
    public String uid;
    public String uname;
    public String avatar;
    public String phone = "";
    public int sex;
    public int gradeId;
    /** The year the user started school (0 when unknown). */
    public int enrollmentYear;
    /** Page where the user grants (or withdraws) permissions. */
    public String grantUrl;
    /** Page where the user changes the bound phone number. */
    public String changeBindPhoneUrl;
    /** Page where the user closes the account. */
    public String cancellation;

    /** Fetches the signed-in user's profile. */
    public static class Input extends InputBase {
        private Input() {
            __aClass = LiveUserInfo.class;
            __url = "/session/user/info";
            __method = METHOD_GET;
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}
