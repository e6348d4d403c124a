/*
 * Builds the POST request that sets a password; the reply class declares no fields. The request
 * carries the phone, a verification token, the new and old passwords and two integers, type and
 * encrypt. All six are fixed by the private constructor and sent by getParams under their field
 * names.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Sets a new password. */
public class Sessionpasswordset implements Serializable {
    public static class Input extends InputBase {
        public String phone;
        public String token;
        public String password;
        public String oldPassword;
        public int type;
        public int encrypt;

        /**
         * Takes all six values at once and defaults none of them, so a null string is stored and
         * later sent as a null map value.
         */
        private Input(String phone, String token, String password, String oldPassword, int type, int encrypt) {
            __aClass = Sessionpasswordset.class;
            __url = "/session/password/set";
            __method = METHOD_POST;
            this.phone = phone;
            this.token = token;
            this.password = password;
            this.oldPassword = oldPassword;
            this.type = type;
            this.encrypt = encrypt;
        }

        public static Input buildInput(String phone, String token, String password, String oldPassword, int type, int encrypt) {
            return new Input(phone, token, password, oldPassword, type, encrypt);
        }

        /**
         * type and encrypt are boxed to Integer. encrypt is only forwarded here, not applied to
         * the passwords.
         */
        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("token", token);
            params.put("password", password);
            params.put("oldPassword", oldPassword);
            params.put("type", type);
            params.put("encrypt", encrypt);
            return params;
        }
    }
}
