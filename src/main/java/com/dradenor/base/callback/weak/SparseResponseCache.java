/*
 * Implements the keyed store with a sparse array. Every read and write of that array runs inside
 * one shared lock, so concurrent put and remove calls never interleave on it.
 */
package com.dradenor.base.callback.weak;

import kotlin.Unit;

import androidx.collection.SparseArrayCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class SparseResponseCache implements ResponseCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SparseArrayCompat<Object> entries = new SparseArrayCompat<>();
    private final Object lock = new Object();

    @Override
    public void put(int i, Object obj) {
        // When a hot-patch redirect is installed and claims this call, it replaces the whole body.
        if (PatchProxy.proxy(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, 28214, new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Object obj2 = this.lock;
        synchronized (obj2) {
            this.entries.put(i, obj);
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public boolean remove(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 28215, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean z;
        Object obj = this.lock;
        synchronized (obj) {
            // A key stored with a null value counts as absent. For example, after put(3, null),
            // remove(3) deletes the entry but returns false.
            z = this.entries.get(i) != null;
            this.entries.remove(i);
        }
        return z;
    }
}
