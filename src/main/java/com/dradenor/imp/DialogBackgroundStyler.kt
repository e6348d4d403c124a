/*
 * Hooks the custom-view binding step of AlertParams so that dialogs built from these params get a
 * drawable background.
 */
package com.dradenor.imp

import android.view.View
import com.baidu.homework.common.ui.dialog.core.AlertController
import com.baidu.homework.common.ui.dialog.core.AlertParams

/**
 * 绑定自定义视图时，为 root_dialog_view 设置弹窗背景。
 */
class DialogBackgroundStyler : AlertParams() {
    override fun bindCustomView(controller: AlertController?, v: View?) {
        // The base binding runs first and the background is set afterwards; a null view, or one
        // without that child, is skipped silently.
        super.bindCustomView(controller, v)
        val overlay = v?.findViewById<View>(R.id.root_dialog_view)
        overlay?.setBackgroundResource(R.drawable.imp_dailog_bg)
    }
}
