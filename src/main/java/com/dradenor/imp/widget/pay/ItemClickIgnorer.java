/*
 * Shared no-op Function1 for pay channel items. The untyped invoke lets PatchProxy handle the call
 * first. If no patch applies, it casts its argument to Info.PayChannelListItem, passes it to the
 * typed invoke and returns Unit. The typed invoke does nothing beyond its own patch check.
 */
package com.dradenor.imp.widget.pay;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.Info;

// Callback that does nothing with the pay channel it gets.
public final class ItemClickIgnorer extends Lambda implements Function1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once in the static initializer. Outside callers use this instance.
     */
    public static final ItemClickIgnorer INSTANCE;

    static {
        ItemClickIgnorer instance = new ItemClickIgnorer();
        INSTANCE = instance;
    }

    ItemClickIgnorer() {
        super(1);
    }

    @Override
    public Object invoke(Object item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 31383, new Class[]{Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // An argument of another type throws ClassCastException, while null passes the cast.
        invoke((Info.PayChannelListItem) item);
        return Unit.INSTANCE;
    }

    public void invoke(Info.PayChannelListItem it) {
        if (PatchProxy.proxy(new Object[]{it}, this, changeQuickRedirect, false, 31382, new Class[]{Info.PayChannelListItem.class}, Void.TYPE).isSupported) {
            return;
        }
    }
}
