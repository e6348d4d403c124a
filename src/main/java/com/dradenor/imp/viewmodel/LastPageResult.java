/*
 * Models the load state of a LastPage as Idle, Success or Error, where Error carries a message
 * string rather than a network error. The private base constructor keeps the set of states closed
 * to the classes nested here. Success and Error act as values: equals and hashCode go through the
 * held object via Intrinsics.areEqual and its hashCode, and toString renders SUC(...) or ERR(...).
 * Each of those methods first consults PatchProxy.proxy and, when isSupported is true, returns
 * that result in place of its own logic.
 */
package com.dradenor.imp.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.LastPage;

/**
 * Load states for {@link LastPage}.
 */
public abstract class LastPageResult {

    public static final class Idle extends LastPageResult {
        /**
         * Single shared instance; with no equals override, Idle checks are reference comparisons.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    public static final class Success extends LastPageResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final LastPage data;

        public Success(LastPage data) {
            this.data = data;
        }

        public final LastPage getData() {
            return this.data;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31085, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Builds a debug form such as SUC(data=...) from data's own toString; string
            // concatenation prints a null data as null.
            return "SUC(data=" + this.data + ")";
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31086, new Class[0], Integer.TYPE);
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.data.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 31087, new Class[]{Object.class}, Boolean.TYPE);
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
            // Intrinsics.areEqual treats two nulls as equal and otherwise defers to data.equals,
            // so two Success states holding equal LastPage values are equal even when they are
            // different objects.
            return Intrinsics.areEqual(this.data, success.data);
        }
    }

    /**
     * Unlike Success, this state passes its argument to Intrinsics.checkNotNullParameter before storing it.
     */
    public static final class Error extends LastPageResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String errStr;

        public Error(String errStr) {
            Intrinsics.checkNotNullParameter(errStr, "errStr");
            this.errStr = errStr;
        }

        public final String getErrStr() {
            return this.errStr;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31080, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // For a message of "timeout" this yields ERR(errStr=timeout).
            return "ERR(errStr=" + this.errStr + ")";
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31081, new Class[0], Integer.TYPE);
            // Hashes the message with String.hashCode, matching equals, which compares messages by
            // content, so two Errors with the same text collapse to one key in a hash set.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.errStr.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 31082, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Error)) {
                return false;
            }
            Error error = (Error) obj;
            return Intrinsics.areEqual(this.errStr, error.errStr);
        }
    }

    private LastPageResult() {
    }

}
