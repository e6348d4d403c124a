package com.baidu.homework.livecommon.config;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.net.model.v1.MercuryConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.config.AppSwitchKeys.RequestType;
import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the app switches ({@link AppSwitchConfig}), for the app or for one course's lesson, together
 * with the remote configs ({@link ConfigKey}) of that request type, which it keeps in {@link ConfigStore};
 * and single remote-config values.
 */
public final class RequestUtil {
    public static final String SWITCH_URL = "/live/config/appswitch";
    public static final String CONFIG_URL = "/live/config/remote";

    private RequestUtil() {
    }

    /** The switches, read into a map by name. */
    public static final class SwitchMap extends HashMap<String, AppSwitchItem> {
    }

    private static final class Input extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        Input(String url, Class<?> model) {
            __url = url;
            __aClass = model;
            __method = METHOD_GET;
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>(params);
        }
    }

    private static void requestSwitches(Context context, long courseId, long lessonId, long liveRoomId) {
        Input input = new Input(SWITCH_URL, SwitchMap.class);
        if (courseId > 0 || lessonId > 0) {
            input.params.put("courseId", courseId);
            input.params.put("lessonId", lessonId);
            input.params.put("liveRoomId", liveRoomId);
        }
        requestConfigs(courseId > 0 || lessonId > 0 ? RequestType.IN_CLASS : RequestType.PRE_CLASS);
        NetRequest.request(context == null ? LiveContext.getContext() : context, input,
                new NetRequest.ResponseListener<SwitchMap>() {
                    @Override
                    public void onResponse(SwitchMap response) {
                        AppSwitchConfig.update(response);
                        AiConfig.loadConfig();
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // the switches stay as they were
                    }
                });
    }

    /** Fetches the app's switches. */
    public static void init(Context context, Object ignored) {
        requestSwitches(context, 0, 0, 0);
    }

    public static void refresh() {
        requestSwitches(null, 0, 0, 0);
    }

    /** Fetches the switches of a lesson's room. */
    public static void updateCourseParams(Context context, Object ignored, long courseId, long lessonId, long liveRoomId) {
        requestSwitches(context, courseId, lessonId, liveRoomId);
    }

    public static void request(Context context, long courseId, long lessonId, long liveRoomId) {
        requestSwitches(context, courseId, lessonId, liveRoomId);
    }

    /** Fetches the switches for a recorded lesson's play window. */
    public static void startRecord(Context context, long playStartTime, long playEndTime, long liveRoomId) {
        Input input = new Input(SWITCH_URL, SwitchMap.class);
        input.params.put("playStartTime", playStartTime);
        input.params.put("playEndTime", playEndTime);
        input.params.put("liveRoomId", liveRoomId);
        NetRequest.request(context, input, new NetRequest.ResponseListener<SwitchMap>() {
            @Override
            public void onResponse(SwitchMap response) {
                AppSwitchConfig.update(response);
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // the switches stay as they were
            }
        });
    }

    /** Fetches each remote config of the request type; an answer is kept under the key it names. */
    private static void requestConfigs(RequestType type) {
        for (ConfigKey key : ConfigKey.values()) {
            if (key.requestTypeList.contains(type)) {
                requestMercuryConfig(key.key, new NetRequest.ResponseListener<MercuryConfig>() {
                    @Override
                    public void onResponse(MercuryConfig response) {
                        ConfigStore.saveConfig(ConfigKey.getResolvedKey(response.key), response.val);
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // the config stays as it was
                    }
                });
            }
        }
    }

    /** Fetches one remote-config value by name; the listener gets it as a {@link MercuryConfig}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void requestMercuryConfig(String key, NetRequest.ResponseListener listener, NetRequest.ErrorListener errorListener) {
        Input input = new Input(CONFIG_URL, MercuryConfig.class);
        input.params.put("key", key);
        NetRequest.request(LiveContext.getContext(), input, listener, errorListener);
    }
}
