/*
 * Tells whether a string carries a traceId key, using a plain substring test rather than JSON
 * parsing.
 */
package com.dradenor.yike.lib.performance.signaltype;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Description: 信令辅助类
 */
public class TraceUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean hasTraceId(String traceId) {
		// PatchProxy start
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { traceId }, null, changeQuickRedirect, true, 37113, new Class[] { String.class }, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}
		// Null and empty strings both return false before any search.
		if (TextUtils.isEmpty(traceId)) {
			return false;
		}
		// Only the exact text "traceId": counts, so {"traceId":"a"} passes, while {"traceId" :
		// "a"} fails because of the space before the colon.
		if (!traceId.contains("\"traceId\":")) {
			return false;
		}
		return true;
	}

}
