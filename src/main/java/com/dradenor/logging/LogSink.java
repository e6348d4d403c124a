/*
 * Base for log destinations: subclasses implement write and identity, both package-private, so
 * they can only be declared in com.dradenor.logging. Two sinks are equal when their identity
 * strings match.
 */
package com.dradenor.logging;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 私有化日志接收抽象类，所有的扩展类只能写在当前包中
 */
public abstract class LogSink {
    public static ChangeQuickRedirect changeQuickRedirect;

    abstract void write(int level, String identify, String message, Throwable throwable);

    /**
     * sink的标识，equals 依据该标识比较
     */
    abstract String identity();

    @Override
    public final boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 31949, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!(obj instanceof LogSink)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // identity() must not return null, or this call throws NullPointerException.
        return identity().equals(((LogSink) obj).identity());
    }
}
