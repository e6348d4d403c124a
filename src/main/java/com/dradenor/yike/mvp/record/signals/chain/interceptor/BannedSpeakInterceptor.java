/*
 * Pulls messages whose sig_no appears in bannedSigNos out of the input map, hands them to
 * RecordSignalManager, then lets the chain continue with what remains. filterBanned walks the
 * map's entries, moving each match into bannedSignals and removing it from the map through the
 * iterator. intercept is the untyped entry point called by the chain and forwards to filterBanned.
 */
package com.dradenor.yike.mvp.record.signals.chain.interceptor;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.record.signals.chain.Interceptor;
import com.dradenor.yike.mvp.record.signals.RecordSignalManager;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class BannedSpeakInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "SignalsReader-BannedSpeakInterceptor";
    /**
     * The reverse comparator keeps keys in descending order; for example, keys 5, 9 and 7 iterate
     * as 9, 7, 5.
     */
    private final TreeMap<Long, MediaMessage> bannedSignals = new TreeMap<>(Collections.reverseOrder());
    private final List<Integer> bannedSigNos = CollectionsKt.mutableListOf(new Integer[]{33003, 33002});

    public Object intercept(Interceptor.Chain chain) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 48964, new Class[]{Interceptor.Chain.class}, Object.class);
        return proxy.isSupported ? proxy.result : filterBanned(chain);
    }

    public BannedSpeakInterceptor() {
        this.bannedSignals.clear();
    }


    public Map<Long, MediaMessage> filterBanned(Interceptor.Chain<Map<Long, MediaMessage>, Map<Long, MediaMessage>> chain) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 48963, new Class[]{Interceptor.Chain.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Intrinsics.checkNotNullParameter(chain, "chain");
        //获得输入
        final Map<Long, MediaMessage> map = chain.getInput();

        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            MediaMessage value = (MediaMessage) entry.getValue();
            if (bannedSigNos.contains(value.sig_no)) {
                SignalLogger.debug(tag, "找到了禁言解禁信令号 " + value.sig_no);
                bannedSignals.put((Long) entry.getKey(), value);
                // Removing through the iterator rather than with map.remove avoids
                // ConcurrentModificationException during the loop.
                it.remove();
            }
        }
        SignalLogger.debug(tag, "找到了禁言解禁信令公 " + bannedSignals.size() + "条");
        // Hands over this interceptor's own TreeMap, which holds every match this instance has
        // found.
        RecordSignalManager.getInstance().addSignals(bannedSignals);
        // Continues with the pruned map, which becomes the next chain's input.
        return chain.proceed(map);
    }
}
