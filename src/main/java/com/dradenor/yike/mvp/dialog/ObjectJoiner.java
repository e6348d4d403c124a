/*
 * Joins any number of objects into one string with "_" between them; for example, join("a", 1,
 * true) gives "a_1_true", and an empty argument list gives "".
 */
package com.dradenor.yike.mvp.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ObjectJoiner {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String join(Object... objs) {
        // When a Robust patch supplies a replacement for this method, its result is returned and
        // the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objs}, null, changeQuickRedirect, true, 39996, new Class[]{Object[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (objs.length <= 0) {
            return "";
        }
        // A single argument goes through String.valueOf and is returned as its text form with no
        // separator.
        if (objs.length == 1) {
            return String.valueOf(objs[0]);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < objs.length; i++) {
            builder.append(objs[i].toString());
            if (i < objs.length - 1) {
                builder.append("_");
            }
        }
        return builder.toString();
    }
}
