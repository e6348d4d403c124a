/*
 * Error callback handed to the network layer that forwards to the real error listener only while
 * both the cache and that listener are still reachable through weak references. On delivery it
 * first removes both keys of its pair from the cache, which drops the strong references that kept
 * the listeners alive, and then passes the error on. Exceptions thrown by the real listener are
 * printed and not rethrown.
 */
package com.dradenor.base.callback.weak;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public final class WeakErrorListener extends NetRequest.ErrorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WeakReference<ResponseCache> cache;
    public WeakReference<NetRequest.ErrorListener> errorListener;
    final int errorKey;
    final int responseKey;

    /**
     * The binder passes keys as a pair, with the response key first and the error key second.
     */
    WeakErrorListener(int i, int i2) {
        this.responseKey = i;
        this.errorKey = i2;
    }

    @Override
    public void onErrorResponse(NetError netError) {
        if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 28211, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        WeakReference<ResponseCache> weakReference = this.cache;
        NetRequest.ErrorListener listener = null;
        ResponseCache responseCache = weakReference != null ? weakReference.get() : null;
        WeakReference<NetRequest.ErrorListener> weakReference2 = this.errorListener;
        if (weakReference2 != null) {
            listener = weakReference2.get();
        }
        // If the cache has been collected, the error is dropped even when the listener is still
        // reachable.
        if (responseCache != null) {
            responseCache.remove(this.responseKey);
            responseCache.remove(this.errorKey);
            if (listener != null) {
                try {
                    listener.onErrorResponse(netError);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }
}
