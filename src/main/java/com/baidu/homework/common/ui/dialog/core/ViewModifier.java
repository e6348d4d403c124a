package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

/** Lets a dialog's caller change the dialog's views after they are bound; the default changes nothing. */
public class ViewModifier {
    public void modify(AlertController controller, View contentView) {
    }
}
