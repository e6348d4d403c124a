/*
 * Reads the interaction time ranges that the native layer exposes as a JSON signal point list, and
 * finds the range that covers a playback position. getInteractList parses the JSON into
 * InteractItem records and copies each one into an InteractSignalEntry tagged with a fixed key.
 * findInteractAt calls it again on each lookup and scans the result in order, so nothing is cached
 * between calls.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import android.text.TextUtils;

import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.api.LcsNativeAPI;
import com.dradenor.yike.mvp.record.signals.InteractSignalEntry;

import java.util.ArrayList;
import java.util.List;

public class RustInteractUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<InteractSignalEntry> getInteractList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 48891, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List entries = new ArrayList();
        String signalPointList = LcsNativeAPI.getLocalSignalPointWrapper();
        // A null or empty JSON string gives an empty list rather than null.
        if (TextUtils.isEmpty(signalPointList)) {
            return entries;
        }

        List<InteractItem> interactDTO = (List<InteractItem>) JsonUtil.getInstance().fromJson(signalPointList, new TypeToken<List<InteractItem>>() {
        }.getType());
        // A parse that produces null or no items also returns the empty list.
        if (interactDTO == null || interactDTO.isEmpty()) {
            return entries;
        }

        // Entries keep the JSON order; nothing is sorted or deduplicated.
        for (int i = 0; i < interactDTO.size(); i++) {
            InteractItem interact = interactDTO.get(i);
            InteractSignalEntry dto = new InteractSignalEntry();
            dto.withStartTime(interact.start_time);
            dto.withEndTime(interact.end_time);
            dto.withName(interact.interact_name);
            dto.withKey("from rust");
            entries.add(dto);
        }
        return entries;
    }

    public static InteractSignalEntry findInteractAt(long ms) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(ms)}, null, changeQuickRedirect, true, 48892, new Class[]{Long.TYPE}, InteractSignalEntry.class);
        if (proxy.isSupported) {
            return (InteractSignalEntry) proxy.result;
        }
        List<InteractSignalEntry> list = getInteractList();
        InteractSignalEntry target = null;
        for (int i = 0; i < list.size(); i++) {
            InteractSignalEntry entry = list.get(i);
            // Both ends are inclusive, and when ranges overlap the first match wins. For example,
            // with ranges 1000–5000 and 4000–8000, ms 4500 returns the first. The method returns
            // null when nothing matches.
            if (ms >= entry.startTime4 && ms <= entry.endTime4) {
                target = entry;
                break;
            }
        }
        return target;
    }

    /**
     * Parse target for one JSON element. getInteractList reads only start_time, end_time and
     * interact_name, accessing these private fields directly from the enclosing class.
     */
    public static class InteractItem implements INoProguard {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long interact_id;
        private long start_time;
        private long end_time;
        private String interact_name;

        InteractItem() {}
    }
}
