/*
 * Handles a dialog action by calling onShow on the registered listener and then opening the action
 * item's adurl through the shared ImpNaRouter instance.
 */
package com.dradenor.imp.home.dynamic.event.handler.dialogaction;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.home.dynamic.DynamicView.DialogDynamicViewEventListener;
import com.dradenor.imp.models.ActionItem;
import com.dradenor.imp.router.ImpNaRouter;

public final class AdUrlDialogActionHandler implements DialogActionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DialogDynamicViewEventListener listener;

    public DialogDynamicViewEventListener getListener() {
        return this.listener;
    }

    @Override
    public void setListener(DialogDynamicViewEventListener dialogDynamicViewEventListener) {
        this.listener = dialogDynamicViewEventListener;
    }

    @Override
    public void handle(Activity activity, ActionItem actionItem) {
        // When the PatchProxy dispatch reports isSupported, the method returns before the argument
        // checks, the listener call and the navigation.
        if (PatchProxy.proxy(new Object[]{activity, actionItem}, this, changeQuickRedirect, false, 30320, new Class[]{Activity.class, ActionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(actionItem, "actionItem");
        // The listener is optional; with none set, the URL is still opened.
        DialogDynamicViewEventListener listener = getListener();
        if (listener != null) {
            listener.onShow();
        }
        // A null adurl skips navigation, but onShow has already fired by this point.
        String adurl = actionItem.getAdurl();
        if (adurl != null) {
            ImpNaRouter.instance.openUrl(activity, adurl);
        }
    }
}
