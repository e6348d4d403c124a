/*
 * Returns the message map given to it unchanged, so the interceptor chain can end without
 * converting its input. The untyped transform casts its argument to Map and hands it to the typed
 * one, which checks for null and returns that same map. Each method first asks PatchProxy whether
 * a patch replaces it and returns that result if so.
 */
package com.dradenor.yike.mvp.record.signals.chain;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.Map;

public final class IdentityTransformer implements Transformer {
    public static ChangeQuickRedirect changeQuickRedirect;

    IdentityTransformer() {
    }

    // 接口的原始类型入口，转交给类型化的方法
    public Object transform(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 48962, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return transform((Map) o);
    }

    public Map<Long, MediaMessage> transform(Map<Long, MediaMessage> map)
    {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 48961, new Class[]{Map.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;

        }
        // A null map throws NullPointerException here, with "i" as the reported parameter name.
        Intrinsics.checkNotNullParameter(map, "i");
        return map;
    }
}
