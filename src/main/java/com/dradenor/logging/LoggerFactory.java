/*
 * Hands out loggers bound to a tag; each call builds a new TaggedLogger, but all of them write
 * through the one dispatcher below.
 */
package com.dradenor.logging;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 日志工厂类。
 * 创建带tag的Logger，所有Logger共用同一个dispatcher
 */
public class LoggerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every TaggedLogger from getLogger and by LogHelper.
     */
    static final LogDispatcher dispatcher = new LogDispatcher();

    public static Logger getLogger(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 31943, new Class[]{String.class}, Logger.class);
        if (proxy.isSupported) {
            return (Logger) proxy.result;
        }
        return new TaggedLogger(str, dispatcher);
    }
}
