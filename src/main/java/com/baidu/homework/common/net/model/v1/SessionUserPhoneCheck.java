/*
 * Builds a POST request that sends a phone number for checking against the user's account; the
 * reply class declares no fields. The number is fixed when buildInput creates the Input and is
 * sent under the key phone, as a null value if the caller passes null.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Checks whether a phone number may be bound to the user. */
public class SessionUserPhoneCheck implements Serializable {
    public static class Input extends InputBase {
        public String phone;

        private Input(String phone) {
            __aClass = SessionUserPhoneCheck.class;
            __url = "/session/phone/check";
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
