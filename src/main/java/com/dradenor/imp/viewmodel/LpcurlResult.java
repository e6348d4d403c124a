/*
 * Models the load state of an Lpcurl request as Idle, Success or Error. Success pairs an Lpcurl
 * with a SubmitOrderExtraBean, and Error wraps a NetError that its constructor stores without a
 * null check. Each state's equals, hashCode and toString are built from all of its fields, and
 * each override first calls PatchProxy.proxy, using its result whenever isSupported is true. The
 * private base constructor limits subclasses to those nested here.
 */
package com.dradenor.imp.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.Lpcurl;
import com.dradenor.imp.models.SubmitOrderExtraBean;

/**
 * Load states for an {@link Lpcurl}.
 */
public abstract class LpcurlResult {

    public static final class Idle extends LpcurlResult {
        /**
         * One shared instance with no fields; compare it by reference.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    public static final class Success extends LpcurlResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Lpcurl lpcurl;
        private final SubmitOrderExtraBean submitOrderExtraBean;

        /**
         * Only submitOrderExtraBean goes through Intrinsics.checkNotNullParameter, so lpcurl may be null.
         * hashCode below allows for that.
         */
        public Success(Lpcurl lpcurl, SubmitOrderExtraBean submitOrderExtraBean) {
            Intrinsics.checkNotNullParameter(submitOrderExtraBean, "submitOrderExtraBean");
            this.lpcurl = lpcurl;
            this.submitOrderExtraBean = submitOrderExtraBean;
        }

        public final Lpcurl getLpcurl() {
            return this.lpcurl;
        }

        public final SubmitOrderExtraBean getSubmitOrderExtraBean() {
            return this.submitOrderExtraBean;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31095, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Prints the Lpcurl under the label data rather than lpcurl, e.g. SUC(data=null,
            // submitOrderExtraBean=...) when no Lpcurl was given.
            return "SUC(data=" + this.lpcurl + ", submitOrderExtraBean=" + this.submitOrderExtraBean + ")";
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31096, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            Lpcurl lpcurl = this.lpcurl;
            // Combines the two field hashes as first * 31 + second, using 0 for a null lpcurl;
            // e.g. a null lpcurl and a bean hashing to 7 gives 0 * 31 + 7 = 7. A large product
            // just wraps within int.
            return ((lpcurl != null ? lpcurl.hashCode() : 0) * 31) + this.submitOrderExtraBean.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 31097, new Class[]{Object.class}, Boolean.TYPE);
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
            // Both fields must match under Intrinsics.areEqual, which counts two null lpcurl
            // values as equal, keeping equals consistent with hashCode.
            return Intrinsics.areEqual(this.lpcurl, success.lpcurl) && Intrinsics.areEqual(this.submitOrderExtraBean, success.submitOrderExtraBean);
        }
    }

    public static final class Error extends LpcurlResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final NetError err;

        public Error(NetError netError) {
            this.err = netError;
        }

        public final NetError getErr() {
            return this.err;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31090, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "ERR(err=" + this.err + ")";
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31091, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            NetError netError = this.err;
            // A null error hashes to 0, and since areEqual also treats two nulls as equal, every
            // Error built from null equals every other and shares that hash.
            return netError != null ? netError.hashCode() : 0;
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 31092, new Class[]{Object.class}, Boolean.TYPE);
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
            return Intrinsics.areEqual(this.err, error.err);
        }
    }

    private LpcurlResult() {
    }

}
