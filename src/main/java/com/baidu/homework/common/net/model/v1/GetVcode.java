/*
 * Requests a new picture verification code; the reply gives the code id and the URL prefix that,
 * joined with the id, addresses its picture. The request takes no parameters, so getParams returns
 * an empty map and toString ends with a bare question mark.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A picture verification code: its id and the prefix of its picture URL (prefix + id).
 */
public class GetVcode implements Serializable {
    public String vcodeStr = "";
    public String vcodePrefix = "";

    public static class Input extends InputBase {
        private Input() {
            __aClass = GetVcode.class;
            __url = "/session/submit/getvcode";
            __method = 0;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }

        @Override
        public String toString() {
            return LiveContext.getBaseUrl() + __url + "?";
        }
    }
}
