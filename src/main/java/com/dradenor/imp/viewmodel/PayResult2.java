/*
 * Represents the outcome of a payment as the shared Idle instance, Success holding a Docoinpay
 * result, or Failure holding a NetError. Success and Failure also carry the long pay channel
 * passed to their constructors. Both are value types over their two fields: equals compares the
 * payload null-safely and then the channel with ==, and hashCode combines the two with a
 * multiplier of 31. Each of these methods, and toString, first calls PatchProxy.proxy and returns
 * that result when isSupported is set.
 */
package com.dradenor.imp.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.Docoinpay;

/**
 * 支付结果
 */
public abstract class PayResult2 {

    /**
     * Private, so only classes nested in this body can extend it.
     */
    private PayResult2() {
    }

    /**
     * 空闲
     */
    public static final class Idle extends PayResult2 {
        /**
         * A single shared instance; identity equality from Object is enough because the private
         * constructor stops a second instance.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    /**
     * 成功
     *
     * @param data        支付结果
     * @param payChannel1 支付渠道
     */
    public static final class Success extends PayResult2 {

        /**
         * Handle passed to every PatchProxy.proxy call in Success.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 成功, 支付结果数据
         */
        private final Docoinpay data;

        /**
         * 支付渠道
         */
        private final long payChannel1;

        /**
         * 成功
         *
         * @param data        支付结果数据
         * @param payChannel 支付渠道
         */
        public Success(Docoinpay data, long payChannel) {
            // Neither argument is checked. data may be null, and any long is accepted as the
            // channel, including 0 and negative values.
            this.data = data;
            this.payChannel1 = payChannel;
        }

        public final Docoinpay getData() {
            return this.data;
        }

        public final long getPayChannel() {
            // Returns the constructor's payChannel argument, which is stored in the field
            // payChannel1.
            return this.payChannel1;
        }

        @Override
        public boolean equals(Object o) {
            // When the proxy reports isSupported, its Boolean result replaces the comparison
            // below.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 31127, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (!(o instanceof Success)) {
                    return false;
                }
                Success other = (Success) o;
                // The payload is compared first. Two results with equal data but different
                // channels still fail at the channel check that follows.
                if (!Intrinsics.areEqual(this.data, other.data)) {
                    return false;
                }
                if (this.payChannel1 != other.payChannel1) {
                    return false;
                }
                return true;
            }
        }

        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31126, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            Docoinpay docoinpay = this.data;
            // For example, data hashing to 5 with channel 3 gives 5*31 + Long.hashCode(3) = 158,
            // and null data gives just 3. Long.hashCode XORs the high 32 bits into the low ones,
            // so channels beyond int range still change the hash. The multiplication wraps on int
            // overflow.
            return ((docoinpay != null ? docoinpay.hashCode() : 0) * 31) + Long.hashCode(this.payChannel1);
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31125, new Class[0], String.class);
            // For example, null data with channel 2 prints "SUC(data=null, payChannel=2)".
            return proxy.isSupported ? (String) proxy.result : "SUC(data=" + this.data + ", payChannel=" + this.payChannel1 + ")";
        }
    }

    /**
     * 失败
     *
     * @param err         错误信息
     * @param payChannel1 支付渠道
     */
    public static final class Failure extends PayResult2 {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 错误信息
         */
        private final NetError err;

        /**
         * 支付渠道
         */
        private final long payChannel1;

        /**
         * 失败, 支付失败
         *
         * @param err        错误信息
         * @param payChannel 支付渠道
         */
        public Failure(NetError err, long payChannel) {
            // err is not null-checked, and the channel is stored exactly as given.
            this.err = err;
            this.payChannel1 = payChannel;
        }

        public final NetError getErr() {
            return this.err;
        }

        public final long getPayChannel() {
            return this.payChannel1;
        }

        @Override
        public boolean equals(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 31122, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (!(o instanceof Failure)) {
                    return false;
                }
                Failure other = (Failure) o;
                // The error is compared null-safely first, then the channel; both must match for
                // two failures to be equal.
                if (!Intrinsics.areEqual(this.err, other.err)) {
                    return false;
                }
                if (this.payChannel1 != other.payChannel1) {
                    return false;
                }
                return true;
            }
        }

        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31121, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            NetError netError = this.err;
            // Same formula as Success. For example, a null err with channel 7 hashes to 0*31 + 7 =
            // 7.
            return ((netError != null ? netError.hashCode() : 0) * 31) + Long.hashCode(this.payChannel1);
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31120, new Class[0], String.class);
            // For example, prints "ERR(err=null, payChannel=7)" when there is no error object.
            return proxy.isSupported ? (String) proxy.result : "ERR(err=" + this.err + ", payChannel=" + this.payChannel1 + ")";
        }
    }
}
