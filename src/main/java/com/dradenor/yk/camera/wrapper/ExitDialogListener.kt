/*
 * Confirm-dialog callback for InRoomCorrectCameraActivity: the left button makes the activity
 * submit the note, and the right button does nothing.
 */
package com.dradenor.yk.camera.wrapper

import com.baidu.homework.common.ui.dialog.ConfirmDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExitDialogListener(private val activity: InRoomCorrectCameraActivity) : ConfirmDialog.ButtonClickCallback {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    override fun OnRightButtonClick() {
    }

    override fun OnLeftButtonClick() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                53315,
                emptyArray<Class<*>?>(),
                Void.TYPE
            ).isSupported
        ) return
        // Reached only when PatchProxy did not take over the call through changeQuickRedirect.
        activity.callSubmitNote()
    }
}
