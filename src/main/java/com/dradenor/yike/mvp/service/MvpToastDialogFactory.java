/*
 * Builds listeners that turn dialog events into a single boolean result for an
 * IRequestMvpToastDialogService.Callback. A dismiss listener reports a fixed result when the
 * dialog is dismissed. A click listener reports one value for cancel and another for confirm.
 * Every path first checks whether the callback is null and then does nothing.
 */
package com.dradenor.yike.mvp.service;

import android.content.DialogInterface;

import com.baidu.homework.service.IRequestMvpToastDialogService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

public class MvpToastDialogFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * There is no patch hook here. The lambda defers to notifyDismiss, so that method's hook is
     * checked each time a dismiss happens, and the callback and result are fixed when the listener
     * is made.
     */
    public static DialogInterface.OnDismissListener createDismissListener(IRequestMvpToastDialogService.Callback callback, boolean result) {
        return dialogInterface -> notifyDismiss(callback, result, dialogInterface);
    }

    public static DialogClickListener createDialogCallback(final IRequestMvpToastDialogService.Callback callback, final boolean cancelResult, final boolean confirmResult) {
        // The two booleans are boxed as Byte values 1 or 0 in the argument array passed to the
        // patch hook.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback, new Byte(cancelResult ? (byte) 1 : 0), new Byte(confirmResult ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 49864, new Class[]{IRequestMvpToastDialogService.Callback.class, Boolean.TYPE, Boolean.TYPE}, DialogClickListener.class);
        if (proxyResult.isSupported) {
            return (DialogClickListener) proxyResult.result;
        }
        // The anonymous listener captures the three arguments. Example: createDialogCallback(cb,
        // false, true) makes cancel call cb.onEnd(false) and confirm call cb.onEnd(true).
        return new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49866, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                IRequestMvpToastDialogService.Callback listener = callback;
                if (listener != null) {
                    listener.onEnd(cancelResult);
                }
            }

            @Override // com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49867, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                IRequestMvpToastDialogService.Callback listener = callback;
                if (listener != null) {
                    listener.onEnd(confirmResult);
                }
            }
        };
    }

    private static void notifyDismiss(IRequestMvpToastDialogService.Callback callback, boolean result, DialogInterface dialogInterface) {
        // The dialog interface is passed to the patch hook, but the body below does not read it.
        if (PatchProxy.proxy(new Object[]{callback, new Byte(result ? (byte) 1 : 0), dialogInterface}, null, changeQuickRedirect, true, 49865, new Class[]{IRequestMvpToastDialogService.Callback.class, Boolean.TYPE, DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null callback makes a dismiss do nothing.
        if (callback != null) {
            callback.onEnd(result);
        }
    }
}
