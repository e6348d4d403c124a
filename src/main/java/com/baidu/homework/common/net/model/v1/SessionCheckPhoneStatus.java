/*
 * Holds whether the login page should show an entry for a phone number and which login type it
 * offers, and builds the POST request that asks for them. The phone number is the only parameter.
 * It is set by the private constructor that buildInput calls.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Whether a phone number has an account, and which sign-in the login page offers for it. */
public class SessionCheckPhoneStatus implements Serializable {
    public int showEntry;
    public int loginType;

    public static class Input extends InputBase {
        public String phone;

        private Input(String phone) {
            __aClass = SessionCheckPhoneStatus.class;
            __url = "/session/phone/checkstatus";
            __method = METHOD_POST;
            this.phone = phone;
        }

        public static Input buildInput(String phone) {
            return new Input(phone);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            return params;
        }
    }
}
