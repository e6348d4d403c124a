/*
 * Formats one map entry as key=value for the joinToString call that builds the pay-page query in
 * purchaseSku. The typed invoke does the work, and the Object overload satisfies Function1 by
 * casting, so a non-entry argument fails with ClassCastException. One shared INSTANCE is used
 * because the formatter holds no state.
 */
package com.dradenor.imp.module.ad;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public final class EntryFormatter extends Lambda implements Function1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final EntryFormatter INSTANCE = new EntryFormatter();

    EntryFormatter() {
        super(1);
    }

    public final CharSequence invoke(Map.Entry<String, ? extends Object> it) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{it}, this, changeQuickRedirect, false, 30723, new Class[]{Map.Entry.class}, CharSequence.class);
        if (patchResult.isSupported) {
            return (CharSequence) patchResult.result;
        }
        Intrinsics.checkNotNullParameter(it, "it");
        // Values are not encoded here: a null value becomes the text null, and an Integer such as
        // businessType 0 becomes 0.
        return it.getKey() + '=' + it.getValue();
    }

    @Override
    public Object invoke(Object obj) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30724, new Class[]{Object.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        return invoke((Map.Entry) obj);
    }
}
