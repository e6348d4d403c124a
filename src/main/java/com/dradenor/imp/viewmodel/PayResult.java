/*
 * Models the load state of a payment result as Idle, Success or Error, built the same way as
 * LpcurlResult. Success pairs a Payresult with a required SubmitOrderExtraBean, while Error wraps
 * a NetError that may be null. Equality, hashing and the SUC/ERR text forms all come from the held
 * fields, and each override first asks PatchProxy.proxy, returning its result when isSupported is
 * true. A private base constructor keeps subclasses to the nested ones, so the three cases cover
 * every state.
 */
package com.dradenor.imp.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.Payresult;
import com.dradenor.imp.models.SubmitOrderExtraBean;

/**
 * Load states for a {@link Payresult}.
 */
public abstract class PayResult {

    public static final class Idle extends PayResult {
        /**
         * Single shared instance holding nothing; identify it by reference.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    public static final class Success extends PayResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Payresult payresult;
        private final SubmitOrderExtraBean submitOrderExtraBean;

        /**
         * Only submitOrderExtraBean goes through Intrinsics.checkNotNullParameter, so payresult may be null.
         * hashCode below allows for that.
         */
        public Success(Payresult payresult, SubmitOrderExtraBean submitOrderExtraBean) {
            Intrinsics.checkNotNullParameter(submitOrderExtraBean, "submitOrderExtraBean");
            this.payresult = payresult;
            this.submitOrderExtraBean = submitOrderExtraBean;
        }

        public final Payresult getPayresult() {
            return this.payresult;
        }

        public final SubmitOrderExtraBean getSubmitOrderExtraBean() {
            return this.submitOrderExtraBean;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31105, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // The Payresult appears under the label data, and a missing one prints as null, e.g.
            // SUC(data=null, submitOrderExtraBean=...).
            return "SUC(data=" + this.payresult + ", submitOrderExtraBean=" + this.submitOrderExtraBean + ")";
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31106, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            Payresult payresult = this.payresult;
            // Hash is payresult's hash times 31 plus the bean's hash, with 0 used for a null
            // payresult; e.g. hashes 2 and 5 give 2 * 31 + 5 = 67. A large product just wraps
            // within int.
            return ((payresult != null ? payresult.hashCode() : 0) * 31) + this.submitOrderExtraBean.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 31107, new Class[]{Object.class}, Boolean.TYPE);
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
            // Compares both fields with Intrinsics.areEqual, which handles null, so two states
            // with null payresult and equal beans are equal, consistent with hashCode.
            return Intrinsics.areEqual(this.payresult, success.payresult) && Intrinsics.areEqual(this.submitOrderExtraBean, success.submitOrderExtraBean);
        }
    }

    public static final class Error extends PayResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final NetError err;

        public Error(NetError netError) {
            // Accepts null; hashCode and equals below handle a null err.
            this.err = netError;
        }

        public final NetError getErr() {
            return this.err;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31100, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Uses NetError's own toString, and a null err renders as ERR(err=null).
            return "ERR(err=" + this.err + ")";
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31101, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            NetError netError = this.err;
            // 0 for a null err, so every Error built from null hashes alike and, through areEqual,
            // equals every other.
            return netError != null ? netError.hashCode() : 0;
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 31102, new Class[]{Object.class}, Boolean.TYPE);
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

    private PayResult() {
    }

}
