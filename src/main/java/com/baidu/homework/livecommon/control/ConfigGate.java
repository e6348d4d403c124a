/*
 * Decides whether a ModeType feature is on for a room and class. AI rooms get cosCpy without
 * reading any config. Every other case reads the shared AiConfig state, loading it first when
 * either field is unset. The feature is on only when the match flag is 1 and the config JSON maps
 * the mode's name to 1.
 */
package com.baidu.homework.livecommon.control;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.config.AiConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells whether a mode is enabled by the loaded config.
 */
public class ConfigGate {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEnabledFor(long roomId, long classId, ModeType mode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(roomId), new Long(classId), mode}, null, changeQuickRedirect, true, 13390, new Class[]{Long.TYPE, Long.TYPE, ModeType.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (RoomData.isAiRoom(roomId, classId) && mode == ModeType.cosCpy) {
            return true;
        } else {
            if (AiConfig.matchConfig == null || AiConfig.configJson == null) {
                AiConfig.loadConfig();
            }
            if (AiConfig.matchConfig.match != 1) {
                return false;
            }
            String json = AiConfig.configJson;
            int state = 0;
            try {
                if (TextUtils.isEmpty(json)) {
                    return false;
                }
                JSONObject jsonObject = new JSONObject(json);
                // The enum constant's name is the JSON key and 0 is the default. With
                // {"classStep":1}, classStep reads 1 and returns true, while preDownload is
                // absent, reads 0 and returns false. Malformed JSON also gives false, and renaming
                // a constant changes the key it is looked up under.
                state = jsonObject.optInt(mode.name(), 0);
                if (state == 1) {
                    return true;
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public enum ModeType {
        cosCpy,
        classStep,
        preDownload;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
