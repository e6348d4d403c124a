/*
 * Signs in by POST with a phone number and password and holds the session value zybuss from the
 * reply. The private constructor stores phone, password and oaid, and getParams sends exactly
 * those three keys. Nothing in this class checks or encodes them, and a null is sent as a null
 * value.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Signs in with account and password. */
public class Sessionlogin implements Serializable {
    /**
     * Starts as an empty string, not null.
     */
    public String zybuss = "";

    public static class Input extends InputBase {
        public String phone;
        public String password;
        public String oaid;

        private Input(String phone, String password, String oaid) {
            __aClass = Sessionlogin.class;
            __url = "/session/login";
            __method = METHOD_POST;
            this.phone = phone;
            this.password = password;
            this.oaid = oaid;
        }

        public static Input buildInput(String phone, String password, String oaid) {
            return new Input(phone, password, oaid);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("password", password);
            params.put("oaid", oaid);
            return params;
        }
    }
}
