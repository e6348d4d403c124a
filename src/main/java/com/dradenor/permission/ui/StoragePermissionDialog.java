/*
 * Shows a storage permission prompt built with SheetDialogFactory and reports the user's choice
 * through a Boolean callback. showDialog$default fills in the content and callback for callers
 * that omit them, then calls showDialog. Each of the dialog's two buttons dismisses it and then
 * invokes the callback, the left with false and the right with true.
 */
package com.dradenor.permission.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.ButtonBarDialogBuilder;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.resource.ResourceUtils;

public final class StoragePermissionDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final StoragePermissionDialog instance;

    private StoragePermissionDialog() {
    }

    static {
        instance = new StoragePermissionDialog();
    }

    // Bit 2 of mask selects the default content, bit 4 the default callback.
    public static void showDialog$default(Activity activity, String content, Function1 callback, int mask, Object obj) {
        // When PatchProxy answers, the defaults are not applied and no dialog is built.
        if (PatchProxy.proxy(new Object[]{activity, content, callback, new Integer(mask), obj}, null, changeQuickRedirect, true, 28310, new Class[]{Activity.class, String.class, Function1.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: mask 6 replaces both content and callback; mask 4 keeps the given content and
        // swaps only the callback; mask 0 passes both through.
        if ((mask & 2) != 0) {
            // Loads the content from the storage permission string resource; the check fails if
            // that lookup gives null.
            content = ResourceUtils.getString(2131821661);
            Intrinsics.checkNotNullExpressionValue(content, "getString(R.string.permission_storage)");
        }
        if ((mask & 4) != 0) {
            callback = DefaultCallback.INSTANCE;
        }
        showDialog(activity, content, callback);
    }

    public static final void showDialog(Activity activity, String content, final Function1<? super Boolean, Unit> callback) {
        if (PatchProxy.proxy(new Object[]{activity, content, callback}, null, changeQuickRedirect, true, 28309, new Class[]{Activity.class, String.class, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Kept in a final local so both button handlers can dismiss the dialog built by this same
        // factory.
        final SheetDialogFactory factory = new SheetDialogFactory();
        ButtonBarDialogBuilder create = factory.newTextDialog(activity).setTitle("开启存储权限").setContent(content).setButtonText("确认").setMessage("取消").setButtonClickCallback((ConfirmDialog.ButtonClickCallback) new ConfirmDialog.ButtonClickCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28312, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Dismissing before invoking means the callback runs with the dialog already
                // closed, and a callback that throws does not leave it open.
                factory.dismissDialog();
                callback.invoke(false);
            }

            @Override
            public void OnRightButtonClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28313, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                factory.dismissDialog();
                // Same order as the left button, reporting true instead of false.
                callback.invoke(true);
            }
        });
        // Only this create() call acts on the configured builder; its return value is not kept.
        create.create();
    }

    // Callback used when none is given; ignores the result.
    public static final class DefaultCallback extends Lambda implements Function1 {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared stateless instance used as the default callback.
         */
        public static final DefaultCallback INSTANCE = new DefaultCallback();

        DefaultCallback() {
            // Arity 1, matching Function1.
            super(1);
        }

        /**
         * Unboxes the argument and forwards to the boolean overload, then returns Unit; a
         * non-Boolean argument throws ClassCastException and null throws NullPointerException.
         */
        @Override
        public Object invoke(Object value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 28311, new Class[]{Object.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            invoke(((Boolean) value).booleanValue());
            return Unit.INSTANCE;
        }

        /**
         * Empty body, so the user's choice is dropped.
         */
        public final void invoke(boolean granted) {
        }
    }
}
