/*
 * Asks by POST for a login token for a phone number and holds the reply: a provider, the token and
 * a show flag. The request carries the phone, an integer type, an operator string and an integer
 * version. All four are set once by the private constructor that buildInput calls and are sent
 * under their field names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Asks for a sign-in token for a phone number. */
public class SessionTokenLoginGetToken implements Serializable {
    /**
     * Provider and token start as empty strings, and show starts at zero.
     */
    public String provider = "";
    public String token = "";
    public int show;

    public static class Input extends InputBase {
        public String phone;
        public int type;
        public String operator;
        public int version;

        private Input(String phone, int type, String operator, int version) {
            __aClass = SessionTokenLoginGetToken.class;
            __url = "/session/token/gettoken";
            __method = METHOD_POST;
            this.phone = phone;
            this.type = type;
            this.operator = operator;
            this.version = version;
        }

        public static Input buildInput(String phone, int type, String operator, int version) {
            return new Input(phone, type, operator, version);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("type", type);
            params.put("operator", operator);
            params.put("version", version);
            return params;
        }
    }
}
