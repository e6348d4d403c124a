/*
 * Builds a dialog that lists text items in a chosen item style. The setters store the items and
 * style, which are passed unchanged to ConfirmDialog.createListDialog. create() takes this path
 * only for type 3 and otherwise defers to TextDialogBuilder. Before building, it registers a view
 * binder on the AlertParams that sets the spacing of the list area.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ListDialogBuilder extends TextDialogBuilder<ListDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ConfirmDialog.DialogItemStyle itemStyle;
    /**
     * The list is stored as given, without a copy, and a null list reaches createListDialog as
     * null.
     */
    private List<? extends CharSequence> items;

    public ListDialogBuilder setItems(List<? extends CharSequence> list) {
        this.items = list;
        return this;
    }

    public ListDialogBuilder setItemStyle(ConfirmDialog.DialogItemStyle dialogItemStyle) {
        this.itemStyle = dialogItemStyle;
        return this;
    }

    public ListDialogBuilder(ConfirmDialog confirmDialog, Activity activity, int i) {
        super(confirmDialog, activity, i);
    }

    @Override // com.baidu.homework.common.ui.dialog.TextDialogBuilder, com.baidu.homework.common.ui.dialog.DialogBuilder
    public AlertDialog create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7990, new Class[0], AlertDialog.class);
        if (proxy.isSupported) {
            return (AlertDialog) proxy.result;
        }
        if (this.type != 3) {
            return super.create();
        }
        // Created when missing so the binder can be added. An AlertParams supplied by the caller
        // gets one more binder on each create() call.
        if (this.customizer == null) {
            this.customizer = new AlertParams();
        }
        this.customizer.addBindListener(new AlertParams.ViewBinder() { // from class: com.baidu.homework.common.ui.dialog.ListDialogBuilder.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.common.ui.dialog.core.AlertParams.ViewBinder
            public void bind(AlertController alertController, View view) {
                if (PatchProxy.proxy(new Object[]{alertController, view}, this, changeQuickRedirect, false, 7991, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clears the side margins and pads text_area 28dp above and below with no side
                // padding, so the items span the full width.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.rightMargin = 0;
                marginLayoutParams.leftMargin = 0;
                view.findViewById(R.id.text_area).setPadding(0, DensityUtil.dp(28.0f), 0, DensityUtil.dp(28.0f));
            }
        });
        // listener.get() yields null when no callback was set or it has been collected.
        return this.creator.createListDialog(this.activity, this.title, this.message, this.buttonText, this.listener == null ? null : this.listener.get(), this.items, this.itemStyle, this.cancelable, this.canceledOnTouchOutside, this.cancelListener, this.customizer, this.showTitle, this.showButtons, this.width, this.height);
    }
}
