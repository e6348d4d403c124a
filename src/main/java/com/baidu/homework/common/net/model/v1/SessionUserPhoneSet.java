/*
 * Builds the POST request that binds a phone number to the user, together with its verification
 * token and a password; the reply class declares no fields. buildInput hands the three strings to
 * the private constructor, which also fixes the result class, path and method.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Binds a phone number to the user. */
public class SessionUserPhoneSet implements Serializable {
    public static class Input extends InputBase {
        public String phone;
        public String token;
        public String password;

        private Input(String phone, String token, String password) {
            __aClass = SessionUserPhoneSet.class;
            __url = "/session/phone/set";
            __method = METHOD_POST;
            this.phone = phone;
            this.token = token;
            this.password = password;
        }

        public static Input buildInput(String phone, String token, String password) {
            return new Input(phone, token, password);
        }

        /**
         * The password is put into the map as the plain field value, alongside phone and token;
         * nothing here transforms any of the three.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("token", token);
            params.put("password", password);
            return params;
        }
    }
}
