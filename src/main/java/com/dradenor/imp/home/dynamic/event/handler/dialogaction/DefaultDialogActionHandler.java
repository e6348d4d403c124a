/*
 * Fallback dialog action handler whose only effect is to call onShow on the listener, if one was
 * set, after checking both arguments for null; it reads nothing from the action item and opens
 * nothing.
 */
package com.dradenor.imp.home.dynamic.event.handler.dialogaction;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.home.dynamic.DynamicView.DialogDynamicViewEventListener;
import com.dradenor.imp.models.ActionItem;

public final class DefaultDialogActionHandler implements DialogActionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setListener is called; handle tolerates a null listener.
     */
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
        // A supported PatchProxy dispatch replaces the whole body, so onShow is not called in that
        // case.
        if (PatchProxy.proxy(new Object[]{activity, actionItem}, this, changeQuickRedirect, false, 30321, new Class[]{Activity.class, ActionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(actionItem, "actionItem");
        DialogDynamicViewEventListener listener = getListener();
        if (listener != null) {
            listener.onShow();
        }
    }
}
