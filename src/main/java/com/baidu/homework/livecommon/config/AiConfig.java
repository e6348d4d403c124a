package com.baidu.homework.livecommon.config;

import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AI classroom configuration: the {@link #KEY} app switch, whose value is a JSON object telling
 * whether lessons use the new classroom and the new entry steps.
 */
public final class AiConfig {
    public static final String KEY = "aiClassConfig";
    public static AppSwitchItem matchConfig;
    public static String configJson;

    private AiConfig() {
    }

    public static void init() {
        loadConfig();
    }

    /** Reads the switch and its value as they are now. */
    public static void loadConfig() {
        matchConfig = AppSwitchConfig.getConfig(KEY);
        Object val = matchConfig.val;
        configJson = val == null ? null : (val instanceof String ? (String) val : JsonUtil.getGson().toJson(val));
    }

    private static boolean flag(String name) {
        if (matchConfig == null) {
            loadConfig();
        }
        if (matchConfig.match != 1 || configJson == null) {
            return false;
        }
        try {
            return new JSONObject(configJson).optInt(name) == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isNewClass() {
        return flag("newClass");
    }

    public static boolean isNewClassInStep() {
        return flag("newClassInStep");
    }
}
