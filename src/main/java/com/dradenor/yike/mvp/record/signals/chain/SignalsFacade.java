/*
 * Sends one batch of recorded signals, keyed by id, through a chain of BannedSpeakInterceptor
 * followed by IdentityTransformer. Each call builds a fresh chain and interceptor, so nothing
 * collected by the interceptor carries over between batches.
 */
package com.dradenor.yike.mvp.record.signals.chain;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.record.signals.chain.interceptor.BannedSpeakInterceptor;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.Map;

public final class SignalsFacade {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "SignalsReader-SignalsFacade";

    public final void processSignals(Map<Long, MediaMessage> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 48960, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(map, "map");
        SignalLogger.debug(tag, "添加拦截器,待处理出书总共 " + map.size() + "条");
        RealInterceptorChain<Map<Long, MediaMessage>, Map<Long, MediaMessage>> chain = new RealInterceptorChain.Builder<Map<Long, MediaMessage>, Map<Long, MediaMessage>>()
                .input(map)
                .addInterceptor(new BannedSpeakInterceptor())
                .transformer(new IdentityTransformer())
                .build();
        // 开始处理拦截器链
        chain.proceed(chain.getInput());

    }

}
