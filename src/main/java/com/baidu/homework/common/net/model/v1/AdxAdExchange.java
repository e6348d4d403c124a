package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ads for an ad slot (splash, login, new-user gift), with their tracking URLs.
 */
public class AdxAdExchange {
    public List<ListItem> list = new ArrayList<>();

    public static class ListItem {
        public String pvid;
        /** "1" when the slot has an ad. */
        public String ishavead;
        public String adtitle;
        public String img;
        public String img2;
        /** Page the ad opens. */
        public String adurl;
        public String handlescheme;
        /** Display and click monitor URLs. */
        public String rdposturl;
        public String creativedisplayurl;
        public List<String> thirdadurl = new ArrayList<>();
        public List<String> thirdclickurl = new ArrayList<>();
    }

    /** Asks for the ads of a slot. */
    public static class Input extends InputBase {
        public String pos;
        /** pvid of the previous ad shown in the slot. */
        public String prepvid = "";

        private Input() {
            __aClass = AdxAdExchange.class;
            __url = "/adx/exchange";
            __method = METHOD_GET;
        }

        public static Input buildInput(String pos) {
            Input input = new Input();
            input.pos = pos;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("pos", pos);
            params.put("prepvid", prepvid);
            return params;
        }
    }
}
