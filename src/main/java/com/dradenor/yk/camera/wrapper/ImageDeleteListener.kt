/*
 * Confirm-dialog callback for deleting one user page image. The right button reports a delete
 * event with the course and lesson ids, removes the image through the activity's dataManager,
 * moves the selection to the next page and refreshes the status and list. The left button does
 * nothing.
 */
package com.dradenor.yk.camera.wrapper

import com.baidu.homework.common.ui.dialog.ConfirmDialog
import com.baidu.homework.livecommon.event.EventTracker2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.dradenor.yk.camera.wrapper.inroom.UserPageInfo

class ImageDeleteListener(
    private val activity: InRoomCorrectCameraActivity,
    private val info: UserPageInfo
) : ConfirmDialog.ButtonClickCallback {

    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    override fun OnRightButtonClick() {
        if (PatchProxy.proxy(
                emptyArray(),
                this,
                changeQuickRedirect,
                false,
                53277,
                emptyArray<Class<*>?>(),
                Void.TYPE
            ).isSupported
        ) return
        //删除
        EventTracker2.report(InRoomCorrectCameraActivity.deleteImageEvent(), "courseID", activity.dataManager.courseId.toString(), "lessonID", activity.dataManager.lessonId.toString()) // 点击“删除”按钮打点
        activity.callHideUserImage()
        activity.dataManager.deleteImage(info)
        // getNextPageInfo runs after deleteImage, so it sees the data after the removal;
        // selectedPage then takes that same page.
        activity.dataManager.nextTakePage = activity.dataManager.getNextPageInfo()
        activity.selectedPage = activity.dataManager.nextTakePage
        activity.callUpdateAdapterSelection()
        activity.callUpdatePageStatus()
        // The list redraws last, after the selection and status are already set.
        activity.classNoteAdapter.notifyDataSetChanged()

    }

    override fun OnLeftButtonClick() {
    }
}
