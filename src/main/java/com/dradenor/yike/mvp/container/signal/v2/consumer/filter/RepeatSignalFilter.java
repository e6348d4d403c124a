/*
 * Drops signals that repeat an earlier signal's uid, time and traceId key, keeping the first
 * occurrence. An instance keeps a list of keys seen across its filter calls and tries to trim it
 * once it reaches 200 entries; the static helpers only detect duplicates within a single list or
 * map. All paths share splitRepeats, which returns the kept list together with the set of dropped
 * messages.
 */
package com.dradenor.yike.mvp.container.signal.v2.consumer.filter;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 重复信令过滤
 * <pre>
 * 每条信令必须包含其唯一标识key和信令的分发时间，来判断是否重复信令
 * 例如： 学生uid为"123"，发起的某条消息traceId为"asb129", 分发时间time=1111111, 那么uniquekey=123_1111111_asb129，key相同即为重复信令
 * </pre>
 */
public class RepeatSignalFilter {public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to splitRepeats as its cache, so keys added there persist for later filter calls on
     * this instance.
     */
    private List<String> recentKeys = new ArrayList<>();

    public List<MediaMessage> filter(List<MediaMessage> messages) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messages}, this, changeQuickRedirect, false, 39495, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Null or empty input is returned unchanged and adds no keys.
        if (messages == null || messages.isEmpty() || recentKeys == null) {
            return messages;
        }
        List<MediaMessage> filterMvpSignals = splitRepeats(messages, recentKeys).first;
        // At exactly 200 keys the sublist is empty and nothing is removed; at 250 the call targets
        // the first 50. Any exception is swallowed so the filtered list is still returned.
        if (recentKeys.size() >= 200) {
            try {
                recentKeys.removeAll(recentKeys.subList(0, recentKeys.size() - 200));
            } catch (Exception unused) {
            }
        }
        return filterMvpSignals;
    }

    public static List<MediaMessage> filterRepeats(List<MediaMessage> messages) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messages}, null, changeQuickRedirect, true, 39496, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Passing null gives splitRepeats a fresh set, so only duplicates inside this one list are
        // dropped.
        return (messages == null || messages.isEmpty()) ? messages : splitRepeats(messages, null).first;
    }

    private static Pair<List<MediaMessage>, Set<MediaMessage>> splitRepeats(List<MediaMessage> messages, Collection<String> caches) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messages, caches}, null, changeQuickRedirect, true, 39497, new Class[]{List.class, Collection.class}, Pair.class);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        if (caches == null) {
            caches = new HashSet<>();
        }
        HashSet<MediaMessage> hashSet = new HashSet<>();
        List<MediaMessage> kept = new ArrayList<>(messages.size());
        for (MediaMessage mediaMessage : messages) {
            // Messages with a non-positive time or an empty traceId get no key: they are always
            // kept and never cached.
            if (mediaMessage.time > 0 && !mediaMessage.traceId.isEmpty()) {
                // For uid 7, time 500 and traceId "t1" the key is "7_500_t1"; a later message with
                // the same three values is logged and dropped.
                String str = mediaMessage.uid + "_" + mediaMessage.time + "_" + mediaMessage.traceId;
                if (caches.contains(str)) {
                    RecoverLog.logInfo("RepeatSignalsFilter", "重复的信令过滤, key= " + str + " , data= " + mediaMessage.toString());
                    hashSet.add(mediaMessage);
                    continue;
                } else {
                    caches.add(str);
                }
            }
            kept.add(mediaMessage);
        }
        // The caller's list is rewritten in place only when something was dropped, and that same
        // list object is returned in the pair.
        if (!hashSet.isEmpty()) {
            // Removal goes by position in the list, not by MediaMessage equality.
            messages.clear();
            messages.addAll(kept);
        }
        return Pair.create(messages, hashSet);
    }

    public static Map<Long, MediaMessage> filterMap(Map<Long, MediaMessage> messages) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messages}, null, changeQuickRedirect, true, 39498, new Class[]{Map.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        if (messages == null || messages.isEmpty()) {
            return messages;
        }
        int size = messages.size();
        // Values are copied into a new list so splitRepeats cannot rewrite the map; which
        // duplicate survives follows the map's value iteration order.
        Set<MediaMessage> repeats = splitRepeats(new ArrayList<>(messages.values()), null).second;
        if (repeats != null && !repeats.isEmpty()) {
            // Keys are collected first and removed afterwards, because removing from the standard
            // maps while looping over their entrySet is not allowed.
            HashSet hashSet = new HashSet();
            for (Map.Entry<Long, MediaMessage> entry : messages.entrySet()) {
                if (repeats.contains(entry.getValue())) {
                    hashSet.add(entry.getKey());
                }
            }
            if (!hashSet.isEmpty()) {
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    messages.remove((Long) it.next());
                }
            }
        }
        // Logs sizes before and after, e.g. input 5 and output 3 when two repeats were removed.
        RecoverLog.logInfo("RepeatSignalsFilter", "处理掉重复的信令后, 输入= " + size + " , 输出= " + messages.size());
        return messages;
    }
}
