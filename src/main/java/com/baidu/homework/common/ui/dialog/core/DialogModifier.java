package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

/**
 * Dialog settings whose subclass adjusts the dialog's views after they are built
 * ({@link #customModify}).
 */
public class DialogModifier extends AlertParams {
    @Override
    public void bindCustomView(AlertController controller, View root) {
        customModify(controller, root);
    }

    public void customModify(AlertController controller, View root) {
    }
}
