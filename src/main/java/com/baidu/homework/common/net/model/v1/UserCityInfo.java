/*
 * Asks /course/user/cityinfo for the user's city and holds it in UserCityInfoV1; the request
 * carries no parameters, so getParams returns a new empty map on each call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The city the server places the user in (from the reported location).
 */
public class UserCityInfo implements Serializable {
    public UserCityInfoV1 userCityInfoV1 = new UserCityInfoV1();

    public static class UserCityInfoV1 implements Serializable {
        public int cityCode;
        public String cityName = "";
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = UserCityInfo.class;
            __url = "/course/user/cityinfo";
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
            // Readable form only: the base URL, the path and a bare "?", since there are no
            // parameters to append.
            return LiveContext.getBaseUrl() + __url + "?";
        }
    }
}
