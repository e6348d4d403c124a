/*
 * Holds the settings the server sends for photo uploads and display switches. Input requests
 * /course/app/checkappinfo with no parameters. baseInfo starts as an empty BaseInfo, so its int
 * fields read 0 until filled.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * App settings the server hands down at home-screen start: photo upload parameters and switches.
 */
public class Coursecheckappinfo implements Serializable {
    public BaseInfo baseInfo = new BaseInfo();
    /** 1: show the in-class tips. */
    public int showTipsSwitch;

    public static class BaseInfo implements Serializable {
        public int imageWidth;
        public int imageQuality;
        public int imageBlur;
        public int useWebp;
        public int httpsSwitch;
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = Coursecheckappinfo.class;
            __url = "/course/app/checkappinfo";
            __method = 0;
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map<String, Object> getParams() {
            // Returns a new empty map on each call, so the request carries no parameters of its
            // own.
            return new HashMap<>();
        }

        @Override
        public String toString() {
            // Builds the base URL from LiveContext, then the path and a bare "?" with no
            // parameters after it. This string is what the object prints as.
            return LiveContext.getBaseUrl() + __url + "?";
        }
    }
}
