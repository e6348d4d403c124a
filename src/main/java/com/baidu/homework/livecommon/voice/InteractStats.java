/*
 * Sends interaction analytics through EventTracker2. trackInteractEvent parses the interaction's
 * JSON description into shared attributes, puts them ahead of any extra strings the caller passes,
 * and reports the event. A static map keyed by the JSON startTime gets a fresh list for each
 * INTERACT_START event. clearInteractEvents empties every list and then the map.
 */
package com.baidu.homework.livecommon.voice;

import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by the startTime from an INTERACT_START payload; a repeated startTime replaces the
     * earlier list.
     */
    private static HashMap<Long, ArrayList<LiveEvent>> startTimeMap = new HashMap<>();

    public static void trackInteractEvent(LiveEvent liveEvent, String str, String... strArr) {
        // Null or empty payloads are ignored before any JSON parsing. When Robust's PatchProxy
        // reports the call as supported, this body is skipped.
        if (PatchProxy.proxy(new Object[]{liveEvent, str, strArr}, null, changeQuickRedirect, true, 14263, new Class[]{LiveEvent.class, String.class, String[].class}, Void.TYPE).isSupported || TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Missing keys read as 0, so a payload without interactId or subTid still yields
            // "0_0".
            long optLong = jSONObject.optLong("interactId");
            int optInt = jSONObject.optInt("subTid");
            long optLong2 = jSONObject.optLong("artCategory");
            if (liveEvent == EventType.INTERACT_START) {
                startTimeMap.put(Long.valueOf(jSONObject.optLong("startTime")), new ArrayList<>());
            }
            // Keys and values alternate. For interactId 123 and subTid 4, interact_id is "123_4".
            // These six entries are copied first, so the caller's extras always follow them.
            String[] strArr2 = {"interact_id", optLong + "_" + optInt, "interact_type", optLong2 + "", "isDebug", LiveContext.isDebugEnabled() ? "1" : "0"};
            if (strArr != null && strArr.length > 0) {
                String[] strArr3 = new String[strArr.length + 6];
                System.arraycopy(strArr2, 0, strArr3, 0, 6);
                System.arraycopy(strArr, 0, strArr3, 6, strArr.length);
                EventTracker2.track(liveEvent, strArr3);
            } else {
                EventTracker2.track(liveEvent, strArr2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clearInteractEvents() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<Long, ArrayList<LiveEvent>> hashMap = startTimeMap;
        if (hashMap != null) {
            for (Map.Entry<Long, ArrayList<LiveEvent>> entry : hashMap.entrySet()) {
                ArrayList<LiveEvent> value = entry.getValue();
                if (value != null) {
                    value.clear();
                }
            }
            startTimeMap.clear();
        }
    }
}
