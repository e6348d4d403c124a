/*
 * Turns a few HTML character entities back into their characters: the numeric quote references,
 * less-than, greater-than and ampersand. The static map is filled once in insertion order, and
 * decode() applies each entry as a whole-string replacement in that order, so the result depends
 * on the order of the puts.
 */
package com.dradenor.yike.mvp.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.text.StringsKt;

public final class HtmlEntityDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final HtmlEntityDecoder INSTANCE = new HtmlEntityDecoder();

    /**
     * LinkedHashMap keeps insertion order, which decode() relies on for nested entities.
     */
    private static final Map<String, String> ENTITIES = new LinkedHashMap<>();

    private HtmlEntityDecoder() { }

    /**
     * Null or empty input returns "" rather than null. Example: "a &lt;b&gt; &amp; c" becomes "a
     * <b> & c".
     */
    public final String decode(String originalString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originalString}, this, changeQuickRedirect, false,
                50483, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(originalString)) {
            return "";
        } else {
            String replaced;
            // Each entity is replaced across the whole string, one entity per pass, in insertion
            // order. "&amp;" is inserted last, so "&amp;lt;" becomes "&lt;".
            for (Iterator<Map.Entry<String, String>> iterator = ENTITIES.entrySet().iterator(); iterator.hasNext(); originalString = replaced) {
                Map.Entry<String, String> entity = iterator.next();
                // The false argument makes matching case-sensitive, so "&LT;" stays unchanged.
                replaced = StringsKt.replace(originalString, entity.getKey(), entity.getValue(), false);
            }

            return originalString;
        }
    }

    static {
        ENTITIES.put("&#39;", "'");
        ENTITIES.put("&lt;", "<");
        ENTITIES.put("&gt;", ">");
        ENTITIES.put("&#34;", "\"");
        // Put last so an ampersand produced here is not read as the start of another entity in the
        // same call.
        ENTITIES.put("&amp;", "&");
    }
}
