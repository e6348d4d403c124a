/*
 * Models the load state of NativeData as either the Idle singleton or a Success holding the data;
 * unlike InfoResult, LastPageResult, LpcurlResult and PayResult, it defines no Error state. The
 * private base constructor limits subclasses to the nested ones. Success's equals, hashCode and
 * toString each consult PatchProxy.proxy first and use its result when isSupported is true,
 * otherwise they act on data.
 */
package com.dradenor.imp.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.NativeData;

/**
 * Load states for {@link NativeData}.
 */
public abstract class NativeDataResult {

    public static final class Idle extends NativeDataResult {
        /**
         * The only Idle; checks against it are reference comparisons.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    public static final class Success extends NativeDataResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final NativeData data;

        public Success(NativeData data) {
            this.data = data;
        }

        public final NativeData getData() {
            return this.data;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30922, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "SUC(data=" + this.data + ")";
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30923, new Class[0], Integer.TYPE);
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.data.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30924, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Success)) {
                return false;
            }
            Success success = (Success) obj;
            // Intrinsics.areEqual gives null-aware equality that defers to NativeData.equals, so
            // two Success states with equal data compare equal even as separate objects.
            return Intrinsics.areEqual(this.data, success.data);
        }
    }

    private NativeDataResult() {
    }

}
