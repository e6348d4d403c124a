/*
 * Collects key-value pairs into one log string, writing a comma separator after each pair, and
 * build strips the final separator.
 */
package com.baidu.homework.livecommon.logcat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Builds a "key = [value], ..." string for logging.
 */
public class KeyValueBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StringBuilder builder = new StringBuilder();

    public KeyValueBuilder() {
    }

    /**
     * The title is written with no separator after it, so new KeyValueBuilder("T").append("a", 1)
     * builds "Ta = [1]".
     */
    public KeyValueBuilder(String title) {
        builder.append(title);
    }

    public KeyValueBuilder append2(String key, Object value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 13250, new Class[]{String.class, Object.class}, KeyValueBuilder.class);
        if (proxyResult.isSupported) {
            return (KeyValueBuilder) proxyResult.result;
        }
        // A null value prints as [null] through StringBuilder.append.
        builder.append(key).append(" = [").append(value).append("], ");
        return this;
    }

    /** Same as {@link #append2(String, Object)}. */
    public KeyValueBuilder append(String key, Object value) {
        return append2(key, value);
    }

    public String build() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13251, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // drop the trailing ", "
        if (builder.length() > 2 && builder.lastIndexOf(", ") == builder.length() - 2) {
            builder.delete(builder.length() - 2, builder.length());
        }
        return builder.toString();
    }
}
