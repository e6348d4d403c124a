/*
 * Supplies the single GestureHelper to GestureHelper's lazy holder. The lazy holder calls invoke,
 * which delegates to createHelper, which builds a new helper. The SYNCHRONIZED holder runs this
 * only once.
 */
package com.dradenor.yike.mvp.mix.service.gesture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class GestureHelperFactory extends Lambda implements Function0 {

    public static final GestureHelperFactory INSTANCE = new GestureHelperFactory();

    public static ChangeQuickRedirect changeQuickRedirect;

    public final GestureHelper createHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41438, new Class[0], GestureHelper.class);
        if (result.isSupported) {
            return (GestureHelper)result.result;
        }
        // Returns a fresh helper on each call; only the lazy holder makes it a single shared
        // instance.
        return new GestureHelper();
    }

    @Override
    public Object invoke()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41439, new Class[0], Object.class);
        if (result.isSupported) {
            return (Object)result.result;
        }
        return (Object)createHelper();
    }

    GestureHelperFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
}
