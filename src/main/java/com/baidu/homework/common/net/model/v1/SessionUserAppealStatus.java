/*
 * Reads the user's appeal by GET with no parameters and returns the appeal id, an integer status
 * and a deny reason. The strings start empty and the status at zero. buildInput is the only way to
 * get an Input, since the constructor is private.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** State of the user's account appeal. */
public class SessionUserAppealStatus implements Serializable {
    public String appealId = "";
    public int appealStatus;
    public String denyReason = "";

    public static class Input extends InputBase {

        private Input() {
            __aClass = SessionUserAppealStatus.class;
            __url = "/session/appeal/status";
            __method = METHOD_GET;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
