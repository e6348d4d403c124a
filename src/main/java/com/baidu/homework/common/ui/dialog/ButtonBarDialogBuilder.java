/*
 * Builds a two-button text dialog whose body is kept apart from the title and button labels.
 * Callers chain the alias setters, then call show() or create(). create() takes its own path only
 * when the builder's type is 1 and otherwise defers to TextDialogBuilder. On that path it adds a
 * view binder to the AlertParams, creating one if none was set. It then hands the collected fields
 * to ConfirmDialog.createTextDialog, which builds the dialog.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ButtonBarDialogBuilder extends TextDialogBuilder<ButtonBarDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Body text, passed to createTextDialog right after the callback; it stays null when never
     * set.
     */
    CharSequence content;

    public ButtonBarDialogBuilder setContent(CharSequence charSequence) {
        this.content = charSequence;
        return this;
    }

    public ButtonBarDialogBuilder(ConfirmDialog confirmDialog, Activity activity, int i) {
        super(confirmDialog, activity, i);
    }

    // The short names the dialog utility's callers chain: the message is the body, the left and
    // right buttons are the builder's message and buttonText, and show() creates (and so shows) it.
    public ButtonBarDialogBuilder title(CharSequence charSequence) {
        return setTitle(charSequence);
    }

    public ButtonBarDialogBuilder message(CharSequence charSequence) {
        return setContent(charSequence);
    }

    public ButtonBarDialogBuilder leftButton(CharSequence charSequence) {
        return setMessage(charSequence);
    }

    public ButtonBarDialogBuilder rightButton(CharSequence charSequence) {
        return setButtonText(charSequence);
    }

    public ButtonBarDialogBuilder clickListener(ConfirmDialog.ButtonClickCallback buttonClickCallback) {
        return setButtonClickCallback(buttonClickCallback);
    }

    public ButtonBarDialogBuilder modifier(AlertParams alertParams) {
        return setCustomizer(alertParams);
    }

    public ButtonBarDialogBuilder cancelable(boolean z) {
        return setCancelable(z);
    }

    public ButtonBarDialogBuilder canceledOnTouchOutside(boolean z) {
        return setCanceledOnTouchOutside(z);
    }

    public AlertDialog show() {
        return create();
    }

    @Override // com.baidu.homework.common.ui.dialog.TextDialogBuilder, com.baidu.homework.common.ui.dialog.DialogBuilder
    public AlertDialog create() {
        // When PatchProxy reports the call as supported, its result is returned and the rest of
        // the method body is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7992, new Class[0], AlertDialog.class);
        if (proxy.isSupported) {
            return (AlertDialog) proxy.result;
        }
        if (this.type != 1) {
            return super.create();
        }
        // AlertParams is created only when missing, so the binder always has somewhere to go. A
        // customizer passed through modifier() is reused instead, so each create() call adds one
        // more binder to that same object.
        if (this.customizer == null) {
            this.customizer = new AlertParams();
        }
        this.customizer.addBindListener(new AlertParams.ViewBinder() { // from class: com.baidu.homework.common.ui.dialog.ButtonBarDialogBuilder.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.common.ui.dialog.core.AlertParams.ViewBinder
            public void bind(AlertController alertController, View view) {
                if (PatchProxy.proxy(new Object[]{alertController, view}, this, changeQuickRedirect, false, 7993, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike, so the margin changes only when
                // neither the message nor the buttonText field has text. For example, a builder
                // given only a title and body gets a 28dp gap below the content panel.
                if (TextUtils.isEmpty(ButtonBarDialogBuilder.this.message) && TextUtils.isEmpty(ButtonBarDialogBuilder.this.buttonText)) {
                    View findViewById = view.findViewById(R.id.contentPanel);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewById.getLayoutParams();
                    marginLayoutParams.bottomMargin = DensityUtil.dp(28.0f);
                    findViewById.setLayoutParams(marginLayoutParams);
                }
            }
        });
        // listener holds a WeakReference. If no callback was set, or it has since been
        // garbage-collected, null is passed in its place.
        return this.creator.createTextDialog(this.activity, this.title, this.message, this.buttonText, this.listener == null ? null : this.listener.get(), this.content, this.cancelable, this.canceledOnTouchOutside, this.cancelListener, this.customizer, this.showTitle, this.showButtons, this.width, this.height);
    }
}
