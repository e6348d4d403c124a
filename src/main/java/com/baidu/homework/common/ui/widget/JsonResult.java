/*
 * Builds the JSON object sent back to a page callback: a numeric code, a message and a nested data
 * object filled from key/value pairs. Any JSON exception is rethrown unchecked so callers need not
 * declare it.
 */
package com.baidu.homework.common.ui.widget;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public final class JsonResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final JSONObject buildResult(int action, String msg, Pair<String, ? extends Object>... launcher) {
        // When PatchProxy.proxy reports isSupported, its result is returned in place of the whole
        // method body.
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{action, msg, launcher}, null, changeQuickRedirect, true, 8735, new Class[]{Integer.TYPE, String.class, Pair[].class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(launcher, "data");

        try {
            JSONObject builder = new JSONObject();
            builder.put("code", action);

            JSONObject data = new JSONObject();
            // Each pair becomes one entry of data, and a repeated key keeps the later value. For
            // example, code 0, msg m and pairs (action, 0), (data, "") give code 0, msg m and data
            // {action: 0, data: ""}.
            for (Pair item : launcher) {
                data.put((String) item.component1(), item.component2());
            }
            builder.put("data", data);
            builder.put("msg", msg);
            return builder;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
