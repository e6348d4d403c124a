/*
 * Runs an open-link action: it first notifies the dialog listener through onShow, then asks
 * ImpNaRouter to open the item's ad URL in the given Activity. The listener must be set before
 * handle to be notified; without one only the URL is opened, and a null URL means only the
 * notification happens.
 */
package com.dradenor.imp.home.dynamic.event.handler.dialogaction;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.home.dynamic.DynamicView;
import com.dradenor.imp.models.ActionItem;
import com.dradenor.imp.router.ImpNaRouter;

public final class OpenLinkAction implements DialogActionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DynamicView.DialogDynamicViewEventListener callback;

    public DynamicView.DialogDynamicViewEventListener getCallback() {
        return this.callback;
    }

    @Override 
    public void setListener(DynamicView.DialogDynamicViewEventListener listener) {
        this.callback = listener;
    }

    @Override 
    public void handle(Activity activity, ActionItem actionItem) {
        if (PatchProxy.proxy(new Object[]{activity, actionItem}, this, changeQuickRedirect, false, 30307, new Class[]{Activity.class, ActionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(actionItem, "actionItem");
        DynamicView.DialogDynamicViewEventListener callback = getCallback();
        if (callback != null) {
            // onShow fires before any URL check, so it runs even when the item has no ad URL.
            callback.onShow();
        }
        String adurl = actionItem.getAdurl();
        if (adurl != null) {
            ImpNaRouter.instance.openUrl(activity, adurl);
        }
    }
}
