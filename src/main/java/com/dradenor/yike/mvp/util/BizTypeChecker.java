/*
 * Decides whether a room's business type is "2" by reading the room's switch-config list. The room
 * and class overload fetches cached room-init data and passes its switchConfig to the list
 * overload, which finds an item named "bizLine" and parses its configVal as JSON to read the
 * "bizType" string. Each failure path (no cached room, empty config, no bizLine item, bad JSON)
 * yields an empty string, so the isBizTypeTwo checks answer false. Each method first asks
 * PatchProxy and returns that result when isSupported is set.
 */
package com.dradenor.yike.mvp.util;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BizTypeChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "O0000OOo";

    public static boolean isBizTypeTwo(long roomId, long classId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(roomId), Long.valueOf(classId)}, null,
                changeQuickRedirect, true, 50446, new Class[]{long.class, long.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The constant is on the left, so an empty or null type gives false without throwing.
        return "2".equals(getBizType(roomId, classId));
    }

    public static boolean isBizTypeTwo(List<TeachingInitroom.SwitchConfigItem> ConfigItems) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ConfigItems}, null, changeQuickRedirect, true, 50447,
                new Class[]{List.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return "2".equals(getBizType(ConfigItems));
    }

    private static String getBizType(long roomId, long classId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(roomId), Long.valueOf(classId)}, null,
                changeQuickRedirect, true, 50448, new Class[]{long.class, long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Finds the room only if it was cached under this exact roomId and classId pair.
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(roomId, classId);
        if (initRoom == null) {
            ComponentLogger.error(TAG, "getBizType error, initRoom is null !");
            return "";
        }
        return getBizType(initRoom.switchConfig);
    }

    private static String getBizType(List<TeachingInitroom.SwitchConfigItem> switchConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{switchConfig}, null, changeQuickRedirect, true, 50449,
                new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (switchConfig == null || switchConfig.isEmpty()) {
            ComponentLogger.error(TAG, "getBizType error, switchConfig is empty !");
            return "";
        }

        ComponentLogger.error(TAG, "getBizType, switchConfig.size = " + switchConfig.size());
        // Returns at the first bizLine item whose configVal parses; malformed JSON is printed and
        // the loop moves on to later items.
        for (TeachingInitroom.SwitchConfigItem item : switchConfig) {
            if ("bizLine".equals(item.name)) {
                ComponentLogger.error(TAG, "getBizType, item is bizLine, item = " + JsonUtil.getGson().toJson(item));
                try {
                    JSONObject bizLineObj = new JSONObject(item.configVal);
                    // optString gives "" when the key is absent: {"bizType":"2"} and {"bizType":2}
                    // both give "2", while {} gives "".
                    return bizLineObj.optString("bizType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
