/*
 * Represents the outcome of a page data request as one of three nested states: the shared Idle
 * instance, Success holding a PageJson, or Failure holding a NetError. A caller checks which
 * subclass it has, then reads the payload through getData or getErr. Success and Failure compare
 * by value on their single field. Each of their equals, hashCode and toString methods first calls
 * PatchProxy.proxy and returns that result when isSupported is set, running its own body only
 * otherwise.
 */
package com.dradenor.imp.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.PageJson;

/**
 * 页面数据请求结果
 */
public abstract class PageResult {

    /**
     * Private, so every subclass must be declared inside this class body.
     */
    private PageResult() {
    }

    /**
     * 空闲
     */
    public static final class Idle extends PageResult {
        /**
         * A single shared instance. Idle keeps Object's identity equals, which is enough because
         * the private constructor stops a second instance from being created.
         */
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    /**
     * 获取页面数据成功
     *
     * @param data 页面数据
     */
    public static final class Success extends PageResult {

        /**
         * Handle passed to each PatchProxy.proxy call in this class; Success and Failure each have
         * their own static copy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 成功, 页面数据
         */
        private final PageJson data;

        /**
         * 成功, 页面数据
         *
         * @param json 页面数据
         */
        public Success(PageJson json) {
            // There is no null check, so data may be null; equals and hashCode below both accept
            // that case.
            this.data = json;
        }

        public final PageJson getData() {
            return this.data;
        }

        @Override
        public boolean equals(Object o) {
            // When the proxy reports isSupported, its Boolean result replaces the whole comparison
            // below.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 31117, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (!(o instanceof Success)) {
                    return false;
                }
                Success other = (Success) o;
                // Intrinsics.areEqual is null-safe: two null payloads count as equal, and a null
                // payload never equals a non-null one.
                if (!Intrinsics.areEqual(this.data, other.data)) {
                    return false;
                }
                return true;
            }
        }

        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31116, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            PageJson pageJson = this.data;
            // A null payload hashes to 0, which keeps hashCode consistent with equals; for
            // example, new Success(null).hashCode() is 0 for every such instance.
            return pageJson != null ? pageJson.hashCode() : 0;
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31115, new Class[0], String.class);
            // A null payload prints as "SUC(data=null)"; otherwise PageJson's own toString
            // supplies the text.
            return proxy.isSupported ? (String) proxy.result : "SUC(data=" + this.data + ")";
        }
    }

    /**
     * 获取页面数据失败
     *
     * @param err 错误信息
     */
    public static final class Failure extends PageResult {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 错误信息
         */
        private final NetError err;

        /**
         * 失败, 页面数据
         *
         * @param err 错误信息
         */
        public Failure(NetError err) {
            // As with Success, err is stored unchecked and may be null.
            this.err = err;
        }

        public final NetError getErr() {
            return this.err;
        }

        @Override
        public boolean equals(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 31112, new Class[]{Object.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (!(o instanceof Failure)) {
                    return false;
                }
                Failure other = (Failure) o;
                // Null-safe comparison, so two Failure(null) objects are equal.
                if (!Intrinsics.areEqual(this.err, other.err)) {
                    return false;
                }
                return true;
            }
        }

        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31111, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            NetError netError = this.err;
            // A null err contributes 0, matching the null-safe equals above.
            return netError != null ? netError.hashCode() : 0;
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31110, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "ERR(err=" + this.err + ")";
        }
    }
}
