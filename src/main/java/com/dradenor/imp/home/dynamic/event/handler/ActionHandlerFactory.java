/*
 * Maps an integer action type to a new dialog action handler. Type 1 gives an ad-URL handler, 2 an
 * open-link handler, 3 a default handler and 4 a pay handler, while null or any other value gives
 * null, which callers must check. Each call builds a fresh instance, so listener state set on one
 * handler is never shared with another.
 */
package com.dradenor.imp.home.dynamic.event.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.home.dynamic.event.handler.dialogaction.AdUrlDialogActionHandler;
import com.dradenor.imp.home.dynamic.event.handler.dialogaction.DefaultDialogActionHandler;
import com.dradenor.imp.home.dynamic.event.handler.dialogaction.DialogActionHandler;
import com.dradenor.imp.home.dynamic.event.handler.dialogaction.OpenLinkAction;
import com.dradenor.imp.home.dynamic.event.handler.dialogaction.PayDialogActionHandler;

public final class ActionHandlerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ActionHandlerFactory INSTANCE = new ActionHandlerFactory();

    private ActionHandlerFactory () {
    }

    public final DialogActionHandler create(Integer actionType) {
        DialogActionHandler dialogActionHandler;
        // A patched implementation, when present, supplies the returned handler directly.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{actionType}, this, changeQuickRedirect, false, 30306, new Class[]{Integer.class}, DialogActionHandler.class);
        if (proxy.isSupported) {
            return (DialogActionHandler) proxy.result;
        }
        // Null is checked before unboxing each time, so a null type falls through to the null
        // branch instead of throwing.
        if (actionType != null && actionType.intValue() == 1) {
            dialogActionHandler = (DialogActionHandler) new AdUrlDialogActionHandler();
        } else if (actionType != null && actionType.intValue() == 2) {
            dialogActionHandler = (DialogActionHandler) new OpenLinkAction();
        } else if (actionType != null && actionType.intValue() == 3) {
            dialogActionHandler = (DialogActionHandler) new DefaultDialogActionHandler();
        } else if (actionType != null && actionType.intValue() == 4) {
            dialogActionHandler = (DialogActionHandler) new PayDialogActionHandler();
        } else {
            // For example, create(5) and create(null) both reach this branch and return null.
            dialogActionHandler = (DialogActionHandler) null;
        }
        return dialogActionHandler;
    }
}
