/*
 * Sends the user's location to /course/user/gpsupload; buildInput forwards five strings to the
 * constructor, which fixes them in final fields, and getParams copies them into a new map on each
 * call.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the user's location (coordinates and place names) to the server.
 */
public class UserGpsUpload implements Serializable {
    public static class Input extends InputBase {
        /**
         * The fields are private and final, so an Input's location cannot change once built; a new
         * reading needs a new Input.
         */
        private final String longitude;
        private final String latitude;
        private final String province;
        private final String city;
        private final String district;

        private Input(String longitude, String latitude, String province, String city, String district) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.province = province;
            this.city = city;
            this.district = district;
            __aClass = UserGpsUpload.class;
            __url = "/course/user/gpsupload";
            __method = 1;
        }

        /**
         * Coordinates are taken as strings and sent unparsed, nulls included, so no range check on
         * latitude or longitude happens here.
         */
        public static Input buildInput(String longitude, String latitude, String province, String city, String district) {
            return new Input(longitude, latitude, province, city, district);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
            return params;
        }

        @Override
        public String toString() {
            // Readable form only: no location value is appended, so the string is just the base
            // URL, the path and "?".
            return LiveContext.getBaseUrl() + __url + "?";
        }
    }
}
