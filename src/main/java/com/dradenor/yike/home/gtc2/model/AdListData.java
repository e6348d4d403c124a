package com.dradenor.yike.home.gtc2.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The promotion (ad) cards of the course home: each an image opening adurl, with the urls that
 * report its impression and click.
 */
public class AdListData implements Serializable {
    public List<AdItem> list = new ArrayList<>();

    /** An ad card in the course list; ishavead "0" means the slot has no ad. */
    public static class AdItem extends CourseCard {
        public String ishavead = "1";
        public String img = "";
        public String adurl = "";
        public String rdposturl = "";
        public String thirdclickurl = "";
        public List<String> thirdadurl = new ArrayList<>();
    }

    /** The device and app values of an ad request, in the order the ad server reads them. */
    public static class Request implements Serializable {
        public final List<Object> values;

        private Request(Object[] values) {
            this.values = new ArrayList<>(Arrays.asList(values));
        }

        public static Request create(Object... values) {
            return new Request(values == null ? new Object[0] : values);
        }
    }

    /** Asks for the ads of the areas (comma-separated ids; empty for all). */
    public static class AdListRequest extends InputBase {
        public final Request request;
        public final String areaIds;

        public AdListRequest(Request request, String areaIds) {
            this.request = request;
            this.areaIds = areaIds == null ? "" : areaIds;
            __aClass = AdListData.class;
            __url = "/teachcourse/index/adlist";
            __method = METHOD_POST;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("areaIds", areaIds);
            params.put("adReq", new Gson().toJson(request == null ? new ArrayList<>() : request.values));
            return params;
        }
    }
}
