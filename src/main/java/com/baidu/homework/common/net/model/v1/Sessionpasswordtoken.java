/*
 * Builds the POST request that asks for a password-reset code for a phone number; the reply class
 * declares no fields. It has the same shape as the send-code request in this package, a phone and
 * an integer type, but a different path, so the two requests are not interchangeable.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Sends the code that allows a password to be reset. */
public class Sessionpasswordtoken implements Serializable {
    public static class Input extends InputBase {
        public String phone;
        public int type;

        private Input(String phone, int type) {
            __aClass = Sessionpasswordtoken.class;
            __url = "/session/password/token";
            __method = METHOD_POST;
            this.phone = phone;
            this.type = type;
        }

        public static Input buildInput(String phone, int type) {
            return new Input(phone, type);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("type", type);
            return params;
        }
    }
}
