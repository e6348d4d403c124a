/*
 * Fetches the staged roll-out config: the user-centre H5 address and a list of named server
 * switches. The request has no parameters, so getParams returns an empty map and toString only
 * joins the base URL and the path. The private constructor sets the response class, the path and
 * the method code.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gray-level (staged roll-out) configuration: the user-centre H5 page and the server switches.
 */
public class GrayLevel implements Serializable {
    public UserCenter userCenter = new UserCenter();
    public List<SwitchesItem> switchList = new ArrayList<>();

    public static class UserCenter implements Serializable {
        public String h5url = "";
    }

    public static class SwitchesItem implements Serializable {
        public String flag = "";
        /** 1: the server value overwrites the local one. */
        public int fSync;
        /**
         * The value the server sets for this flag; what each value means is up to the code that
         * reads that flag.
         */
        public int sw;
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = GrayLevel.class;
            __url = "/course/app/graylevel";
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
