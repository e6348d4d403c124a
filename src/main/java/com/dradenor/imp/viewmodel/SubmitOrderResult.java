/*
 * Represents the outcome of an order submission as the shared Idle instance, Success holding a
 * Submitorder, or Failure holding an optional NetError. Both non-idle states also carry a
 * SubmitOrderExtraBean, so it is available whichever way the submission ends. The constructors
 * enforce nullness with Kotlin's Intrinsics checks: Success requires both arguments, while Failure
 * requires only the extra bean. hashCode relies on those checks, calling hashCode directly on the
 * required fields and substituting 0 only for a null err. Each equals, hashCode and toString first
 * calls PatchProxy.proxy and returns that result when isSupported is set.
 */
package com.dradenor.imp.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.SubmitOrderExtraBean;
import com.dradenor.imp.models.Submitorder;

/**
 * 提交订单结果
 */
public abstract class SubmitOrderResult {

    /**
     * Private, so subclasses can only be declared inside this class body.
     */
    private SubmitOrderResult() {
    }

    /**
     * 空闲
     */
    public static final class Idle extends SubmitOrderResult {
        /**
         * A single shared instance, so identity equality is enough for Idle.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    /**
     * 成功
     *
     * @param data              提交订单结果
     * @param submitOrderExtraBean 额外信息
     */
    public static final class Success extends SubmitOrderResult {

        /**
         * Handle passed to every PatchProxy.proxy call in Success.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 提交订单结果
         */
        private final Submitorder data;

        /**
         * 额外信息
         */
        private final SubmitOrderExtraBean submitOrderExtraBean;

        /**
         * 成功
         *
         * @param data              提交订单结果
         * @param submitOrderExtraBean 额外信息
         */
        public Success(Submitorder data, SubmitOrderExtraBean submitOrderExtraBean) {
            // checkNotNullParameter throws when the argument is null and names the parameter in
            // the message, so no Success ever holds a null data.
            Intrinsics.checkNotNullParameter(data, "data");
            // This runs after the data check, so when both arguments are null the exception names
            // "data".
            Intrinsics.checkNotNullParameter(submitOrderExtraBean, "submitOrderExtraBean");
            this.data = data;
            this.submitOrderExtraBean = submitOrderExtraBean;
        }

        public final Submitorder getData() {
            return this.data;
        }

        public final SubmitOrderExtraBean getSubmitOrderExtraBean() {
            return this.submitOrderExtraBean;
        }

        @Override
        public boolean equals(Object o) {
            // When the proxy reports isSupported, its Boolean result replaces the comparison
            // below.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 31142, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (!(o instanceof Success)) {
                    return false;
                }
                Success other = (Success) o;
                // Both fields must match, compared in order: order data first, then the extra
                // bean.
                if (!Intrinsics.areEqual(this.data, other.data)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.submitOrderExtraBean, other.submitOrderExtraBean)) {
                    return false;
                }
                return true;
            }
        }

        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31141, new Class[0], Integer.TYPE);
            // There is no null guard because the constructor rejects nulls; without those checks
            // this would throw. For example, a data hash of 2 with a bean hash of 10 gives 2*31 +
            // 10 = 72.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : (this.data.hashCode() * 31) + this.submitOrderExtraBean.hashCode();
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31140, new Class[0], String.class);
            // Prints both fields using their own toString.
            return proxy.isSupported ? (String) proxy.result : "SUC(data=" + this.data + ", submitOrderExtraBean=" + this.submitOrderExtraBean + ")";
        }
    }

    /**
     * 失败
     *
     * @param err               错误信息
     * @param submitOrderExtraBean 额外信息
     */
    public static final class Failure extends SubmitOrderResult {

        /**
         * Handle passed to every PatchProxy.proxy call in Failure.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 错误信息
         */
        private final NetError err;

        /**
         * 额外信息
         */
        private final SubmitOrderExtraBean submitOrderExtraBean;

        /**
         * 失败
         *
         * @param err               错误信息
         * @param submitOrderExtraBean 额外信息
         */
        public Failure(NetError err, SubmitOrderExtraBean submitOrderExtraBean) {
            // Only the extra bean is required here; err may be null, so a failure can carry no
            // error object.
            Intrinsics.checkNotNullParameter(submitOrderExtraBean, "submitOrderExtraBean");
            this.err = err;
            this.submitOrderExtraBean = submitOrderExtraBean;
        }

        public final NetError getErr() {
            return this.err;
        }

        public final SubmitOrderExtraBean getSubmitOrderExtraBean() {
            return this.submitOrderExtraBean;
        }

        @Override
        public boolean equals(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 31137, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (!(o instanceof Failure)) {
                    return false;
                }
                Failure other = (Failure) o;
                // Null-safe, so two failures with null err and equal beans are equal.
                if (!Intrinsics.areEqual(this.err, other.err)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.submitOrderExtraBean, other.submitOrderExtraBean)) {
                    return false;
                }
                return true;
            }
        }

        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31136, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            NetError netError = this.err;
            // A null err contributes 0, while the bean's hashCode is called directly because the
            // constructor guarantees it is non-null. For example, a null err with a bean hash of
            // 10 gives 10.
            return ((netError != null ? netError.hashCode() : 0) * 31) + this.submitOrderExtraBean.hashCode();
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31135, new Class[0], String.class);
            // A null err prints as "ERR(err=null, submitOrderExtraBean=...)".
            return proxy.isSupported ? (String) proxy.result : "ERR(err=" + this.err + ", submitOrderExtraBean=" + this.submitOrderExtraBean + ")";
        }
    }
}
