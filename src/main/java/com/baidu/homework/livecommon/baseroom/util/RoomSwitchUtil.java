package com.baidu.homework.livecommon.baseroom.util;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import org.json.JSONException;
import org.json.JSONObject;

/** Feature switches a room's init data carries ({@code switchConfig}: name and value). */
public final class RoomSwitchUtil {
    public static final String INTELLIGENT_CONCERN = "intelligentAttention";

    private RoomSwitchUtil() {
    }

    /** Whether the room turns on following the students a teacher cares about. */
    public static boolean isIntelligentConcernEnabled(long courseId, long lessonId) {
        return Switches.isSwitchOn(courseId, lessonId, INTELLIGENT_CONCERN);
    }

    public static final class Switches {
        private Switches() {
        }

        /**
         * True when the lesson's room lists the switch as on: its value is "1" or "true", or a
         * JSON object whose "status" (or "switch") is 1.
         */
        public static boolean isSwitchOn(long courseId, long lessonId, String name) {
            TeachingInitroom initroom = InitRoomCache.getInstance().getValue_2(courseId, lessonId);
            if (initroom == null || initroom.switchConfig == null || TextUtils.isEmpty(name)) {
                return false;
            }
            for (TeachingInitroom.SwitchConfigItem item : initroom.switchConfig) {
                if (item != null && name.equals(String.valueOf(item.name))) {
                    return isOn(item.configVal);
                }
            }
            return false;
        }

        static boolean isOn(String value) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            String v = value.trim();
            if ("1".equals(v) || "true".equalsIgnoreCase(v)) {
                return true;
            }
            try {
                JSONObject json = new JSONObject(v);
                return json.optInt("status", json.optInt("switch", 0)) == 1;
            } catch (JSONException e) {
                return false;
            }
        }
    }
}
