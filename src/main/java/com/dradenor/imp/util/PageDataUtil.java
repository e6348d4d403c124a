/*
 * Stateless helpers for page data: one pulls a single raw parameter value out of a URL's query
 * string, the other inflates gzip bytes into UTF-8 text. Each method first lets PatchProxy take
 * the call and returns the patched result when isSupported is true. After the null checks on the
 * arguments, failures are caught, logged through LogUtil, and turned into a fallback value (null
 * or the empty string) instead of being thrown.
 */
package com.dradenor.imp.util;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import O00000Oo.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.log.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

public final class PageDataUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with a per-method index, to
     * decide whether that call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final PageDataUtil INSTANCE = new PageDataUtil();

    private PageDataUtil() {
    }

    /**
     * Returns the value of the first pair whose URL-decoded key equals queryKey, with the value
     * itself left encoded. For example, url "a?x%20y=1%202&z=3" with key "x y" splits into
     * "x%20y=1%202" and "z=3"; the first key decodes to "x y", so the result is "1%202". Returns
     * null when there is no '?', when no key matches, or when decoding throws.
     */
    public final String getRawQueryParameter(String str, String str2) {
        Object r2;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 30815, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(str2, "queryKey");
        try {
            // Only the first '?' counts, and everything after it, including any '#' part, is
            // treated as query text.
            int queryStart = StringsKt.indexOf(str, "?", 0, false);
            if (queryStart == -1) {
                return null;
            }
            String substring = str.substring(queryStart + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            for (String str3 : StringsKt.split(substring, new String[]{"&"}, false, 0)) {
                int equalsIndex = StringsKt.indexOf(str3, "=", 0, false);
                // Pairs without '=' can never match and are skipped.
                if (equalsIndex != -1) {
                    String substring2 = str3.substring(0, equalsIndex);
                    Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    // A malformed escape such as "%zz" makes URLDecoder throw, which ends the loop
                    // at that pair, so later pairs are never checked.
                    if (Intrinsics.areEqual(URLDecoder.decode(substring2, "utf-8"), str2)) {
                        // The value is everything after the first '=', so "k=b=c" yields "b=c".
                        String substring3 = str3.substring(equalsIndex + 1);
                        Intrinsics.checkNotNullExpressionValue(substring3, "this as java.lang.String).substring(startIndex)");
                        return substring3;
                    }
                }
            }
            // Reached only when no pair matched, which gives a success result and nothing to log.
            r2 = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            r2 = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Throwable r0 = Result.exceptionOrNull_impl(r2);
        if (r0 != null) {
            LogUtil.log("getRawQueryParameter ex:" + r0, null, 2, null);
        }
        return null;
    }

    /**
     * Reads the whole gzip stream as UTF-8 text and returns it. Input that is not valid gzip makes
     * the stream throw; the failure is logged and "" is returned, which is the same result as a
     * valid but empty payload.
     */
    public final String decompressGzip(byte[] bArr) {
        Object r3;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bArr}, this, changeQuickRedirect, false, 30816, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Intrinsics.checkNotNullParameter(bArr, "compressedData");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(bArr)), Charsets.UTF_8), 8192);
            Throwable failure = null;
            try {
                return TextStreamsKt.readText(reader);
            } catch (Throwable th) {
                failure = th;
                throw th;
            } finally {
                // Closes the reader and the wrapped streams; if a read failed, an error from
                // closing is attached to that failure rather than replacing it.
                CloseableKt.closeFinally(reader, failure);
            }
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            r3 = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Throwable r0 = Result.exceptionOrNull_impl(r3);
        if (r0 != null) {
            LogUtil.log("GZIP\u89e3\u6790\u5931\u8d25:" + r0, null, 2, null);
        }
        return "";
    }
}
