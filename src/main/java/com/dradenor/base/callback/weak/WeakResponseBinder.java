/*
 * Wraps a response listener and an error listener into callbacks that reach them only through weak
 * references, tied to a fresh key pair in a cache. The caller passes the returned pair to the
 * request. The cache's strong entries keep the originals reachable while the cache object itself
 * is reachable. Whichever wrapper fires first with a final result removes both entries.
 */
package com.dradenor.base.callback.weak;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class WeakResponseBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WeakResponseBinder INSTANCE = new WeakResponseBinder();
    /**
     * Shared by all binds. Each call takes two fresh values: with no concurrent calls, the first
     * bind gets keys 1 and 2 and the next gets 3 and 4. Values stay distinct even if calls
     * interleave.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    private WeakResponseBinder() {
    }

    public final <T> Pair<NetRequest.ResponseListener<T>, NetRequest.ErrorListener> bind(ResponseCache responseCache, NetRequest.ResponseListener<T> responseListener, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{responseCache, responseListener, errorListener}, this, changeQuickRedirect, false, 28210, new Class[]{ResponseCache.class, NetRequest.ResponseListener.class, NetRequest.ErrorListener.class}, Pair.class);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        // A null cache throws here, because both wrappers depend on it. The listeners are not
        // checked; a null listener is stored as-is and is simply never called.
        Intrinsics.checkNotNullParameter(responseCache, "requestRef");
        AtomicInteger counter = requestCounter;
        int addAndGet = counter.addAndGet(1);
        int addAndGet2 = counter.addAndGet(1);
        WeakResponseListener weakResponseListener = new WeakResponseListener(addAndGet, addAndGet2);
        WeakErrorListener weakErrorListener = new WeakErrorListener(addAndGet, addAndGet2);
        weakResponseListener.responseListener = new WeakReference<>(responseListener);
        weakResponseListener.cache = new WeakReference<>(responseCache);
        weakErrorListener.errorListener = new WeakReference<>(errorListener);
        weakErrorListener.cache = new WeakReference<>(responseCache);
        // The cache holds the real listeners strongly; the returned wrappers only reference them weakly.
        responseCache.put(addAndGet, responseListener);
        responseCache.put(addAndGet2, errorListener);
        return new Pair<>(weakResponseListener, weakErrorListener);
    }
}
