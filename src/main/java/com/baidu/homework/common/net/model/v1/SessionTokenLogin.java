/*
 * Signs a user in with a phone number and a token through a POST request, and returns the session
 * value zybuss and a new-user flag. buildInput passes its five arguments straight to the private
 * constructor, and getParams sends each one under its own field name.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Signs in with a phone number and a verification or carrier token. */
public class SessionTokenLogin implements Serializable {
    public String zybuss = "";
    /**
     * Starts at zero, while zybuss starts as an empty string.
     */
    public int isNewUser;

    public static class Input extends InputBase {
        public String phone;
        public String token;
        public int type;
        public String provider;
        public String oaid;

        private Input(String phone, String token, int type, String provider, String oaid) {
            __aClass = SessionTokenLogin.class;
            __url = "/session/token/login";
            __method = METHOD_POST;
            this.phone = phone;
            this.token = token;
            this.type = type;
            this.provider = provider;
            this.oaid = oaid;
        }

        public static Input buildInput(String phone, String token, int type, String provider, String oaid) {
            return new Input(phone, token, type, provider, oaid);
        }

        /**
         * type is boxed to an Integer in the map; the four strings are sent as given, nulls
         * included.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("token", token);
            params.put("type", type);
            params.put("provider", provider);
            params.put("oaid", oaid);
            return params;
        }
    }
}
