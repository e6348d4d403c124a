/*
 * Wraps the caller's pay-update function so that each chosen channel id is passed on to it and
 * then stored as the view's current selection. The untyped invoke unboxes its Number argument to a
 * long and forwards it to the typed overload. Each invoke first lets PatchProxy handle the call
 * and return its result when a patch applies.
 */
package com.dradenor.imp.widget.pay;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ChannelSelectListener extends Lambda implements Function1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Function1<Long, Unit> updatePayFunc;
    final ImpCancelPayView outer;

    @Override
    public Object invoke(Object channel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 31259, new Class[]{Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Casting to Number means an argument that is not numeric throws ClassCastException before
        // any work is done.
        invoke(((Number) channel).longValue());
        return Unit.INSTANCE;
    }

    public void invoke(long channel) {
        if (PatchProxy.proxy(new Object[]{new Long(channel)}, this, changeQuickRedirect, false, 31258, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        } else {
            // The callback runs before currentSelection is written, so while it runs the view
            // still holds the previous channel.
            this.updatePayFunc.invoke(channel);
            this.outer.currentSelection = channel;
        }
    }

    ChannelSelectListener(Function1<? super Long, Unit> updatePayFunc, ImpCancelPayView outer) {
        // Arity 1 matches Function1.
        super(1);
        this.updatePayFunc = (Function1<Long, Unit>) updatePayFunc;
        this.outer = outer;
    }
}
