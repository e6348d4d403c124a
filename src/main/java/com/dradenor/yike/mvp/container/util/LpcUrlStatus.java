/*
 * Renders a Throwable's printed stack trace, as printStackTrace writes it, into a String, after
 * the usual PatchProxy redirect check.
 */
package com.dradenor.yike.mvp.container.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LpcUrlStatus {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将异常堆栈转换为字符串
     */
    public static String toStackString(Throwable t) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t}, null, changeQuickRedirect, true, 39691, new Class[]{Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringWriter sw = new StringWriter();
        // t must be non-null; the trace is written into the in-memory StringWriter and read back
        // from its buffer.
        t.printStackTrace(new PrintWriter(sw));
        return sw.getBuffer().toString();
    }
}
