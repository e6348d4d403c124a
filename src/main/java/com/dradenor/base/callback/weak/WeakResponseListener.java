/*
 * Success-side counterpart of the error wrapper. It resolves the cache and the real response
 * listener through weak references and forwards only while both are reachable. A final response
 * removes both keys from the cache before delivery. A cached response is forwarded only when the
 * global cache-response switch is on. Exceptions from the real listener are printed and swallowed,
 * so they never reach the network layer.
 */
package com.dradenor.base.callback.weak;

import com.baidu.homework.base.BaseConfig;
import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public final class WeakResponseListener extends NetRequest.ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the binder right after construction. While either reference is null, both callbacks
     * do nothing.
     */
    public WeakReference cache;
    public WeakReference responseListener;
    /**
     * The response key and the error key, in that order. Both are removed whichever callback
     * completes the request.
     */
    final int first;
    final int second;

    WeakResponseListener(int i, int i2) {
        this.first = i;
        this.second = i2;
    }

    @Override
    public void onResponse(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28212, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        WeakReference weakReference = this.cache;
        NetRequest.ResponseListener listener = null;
        ResponseCache responseCache = weakReference != null ? (ResponseCache) weakReference.get() : null;
        WeakReference weakReference2 = this.responseListener;
        if (weakReference2 != null) {
            listener = (NetRequest.ResponseListener) weakReference2.get();
        }
        if (responseCache != null) {
            // After this, a later error callback finds no entries to remove but still forwards if
            // its listener is reachable.
            responseCache.remove(this.first);
            responseCache.remove(this.second);
            if (listener != null) {
                try {
                    listener.onResponse(obj);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCacheResponse(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28213, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        WeakReference weakReference = this.cache;
        NetRequest.ResponseListener listener = null;
        ResponseCache responseCache = weakReference != null ? (ResponseCache) weakReference.get() : null;
        WeakReference weakReference2 = this.responseListener;
        if (weakReference2 != null) {
            listener = (NetRequest.ResponseListener) weakReference2.get();
        }
        // Cached responses do not release the cache entries; the final response or error does.
        try {
            // The switch is read only after both references resolve. An exception from that read
            // is caught just like one from the listener.
            if (responseCache != null && listener != null && BaseConfig.isCacheResponseEnabled()) {
                listener.onCacheResponse(obj);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
