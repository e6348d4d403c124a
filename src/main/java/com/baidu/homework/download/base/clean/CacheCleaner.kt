/*
 * Checks free storage against a required size and, when it falls short, shows one of two dialogs:
 * one offers to clear cached lesson files, the other only acknowledges. On the clearing path, the
 * confirm click runs the file deletion on TaskUtils; the dialog then drives the Callback through
 * timed start, progress and finish steps on the activity's lifecycle scope. The dialog field holds
 * the dialog on screen, so a later call can dismiss it before opening a new one.
 */
package com.baidu.homework.download.base.clean

import androidx.lifecycle.lifecycleScope
import com.baidu.homework.base.ResultCallback
import com.baidu.homework.common.task.TaskUtils
import com.baidu.homework.download.base.log.DownloadLog
import com.baidu.homework.livecommon.base.LiveBaseActivity
import com.syronix.down.control.util.FileUtils
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
import com.dradenor.yike.mvp.resourcedown.preload.ResourceDownloadDialog
import com.dradenor.yike.mvp.resourcedown.preload.StorageChecker
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

class CacheCleaner(private val activity: LiveBaseActivity?, private val courseId: Long, private val lessonId: Long) {
    private var dialog: ResourceDownloadDialog? = null

    /**
     * On the clearing path, callers receive onStart, onProgress and onFinish in that order, two
     * seconds apart; exiting or acknowledging reports only onCancel.
     */
    interface Callback {
        fun onStart()
        fun onProgress()
        fun onCancel()
        fun onFinish()
    }

    /**
     * When space is already enough, onFinish is called at once and no dialog appears; otherwise
     * the callback is answered only from a dialog click.
     */
    fun showSpaceDialog(requiredSizeMB: Float = 300f, callback: Callback?) {
        if (!StorageChecker.hasEnoughSpace(requiredSizeMB)) {
            val userSpaceSize = StorageChecker.formatAvailableSpace()
            val userRequiredSizeStr = StorageChecker.formatRequiredSize(requiredSizeMB)
            // Free space is short but would suffice with downloads counted, so clearing the cache
            // can help and the two-button dialog is offered.
            if (StorageChecker.hasEnoughSpaceWithDownloads(requiredSizeMB)) {
                DownloadLog.i("可用空间不足 清理弹窗展示 type=1")
                // 可用空间不足，可清理缓存或退出直播间
                showCleanDialog("可用空间不足", "小朋友，手机装不下这么多东西啦，\n 快来清理一下吧~", "退出直播间", "清理缓存",
                    userSpaceSize, userRequiredSizeStr, CleanDialogListener(callback, this))
            } else {
                // Clearing downloads would still not free enough, so the single-button dialog is
                // shown; its confirm click reports onCancel, and its cancel click does nothing.
                DownloadLog.i("可用空间不足 清理弹窗展示 type=2")
                // 可用空间不足，只有“我知道了”的弹窗
                showCleanDialog("手机空间不足", "小朋友，手机装不下这么多东西啦，\n快去找爸爸妈妈帮忙清理一下吧～", "", "我知道了",
                    userSpaceSize, userRequiredSizeStr,
                    object : DialogClickListener {
                        override fun onCancelClick() {
                        }

                        override fun onConfirmClick() {
                            dismissCallback(callback)
                        }
                    })
            }
        } else {
            // 可用空间充足，继续后续操作
            callback?.onFinish()
        }
    }

    /**
     * On confirm, runs refreshCourseCache with the default isCurrentCourse of true, so the current
     * lesson's files are kept and all other entries are deleted; the cancel button reports
     * onCancel.
     */
    class CleanDialogListener(private val callback: Callback?, private val cleaner: CacheCleaner) : DialogClickListener {

        override fun onCancelClick() {
            callback?.onCancel()
        }

        override fun onConfirmClick() {
            cleaner.refreshCourseCache(ResultCallback<Any> {
                launchDelayedCallbacks(cleaner, callback, it)
            }, cleaner.lessonId)
        }

        companion object {
            /**
             * The callbacks run on the activity's lifecycleScope, so if the activity is null, no
             * callback fires, and the sequence does not go on once that scope is cancelled.
             */
            private fun launchDelayedCallbacks(cleaner: CacheCleaner, callback: Callback?, it: Any?) {
                val activity = cleaner.activity
                activity?.lifecycleScope?.launch {
                    callback?.onStart()
                    delay(2 * 1000L)
                    callback?.onProgress()
                    delay(2 * 1000L)
                    callback?.onFinish()
                    cancel()
                }
            }
        }
    }

    /**
     * Any dialog still showing is dismissed first, so each call leaves at most one dialog that
     * this instance tracks.
     */
    private fun showCleanDialog(
        title: String, msg: String, cancelStr: String,
        confirmStr: String, userSpaceSize: String?, userRequiredSizeStr: String?,
        listener: DialogClickListener,
    ) {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = ResourceDownloadDialog()
        dialog?.show(activity)
        dialog?.setContent(title, msg, cancelStr, confirmStr, userSpaceSize, userRequiredSizeStr)
        dialog?.setListener(CleanDialogCallbackWrapper(listener))
        dialog?.showDialog()
    }

    /**
     * 清理课程缓存，默认保留当前课程的文件，否则只清理当前课程的文件
     * @param callback
     */
    fun refreshCourseCache(callback: ResultCallback<Any>?, lessonId: Long, isCurrentCourse: Boolean = true) {
        // Deletion runs as a TaskUtils task; the callback is invoked from onPostExecute with a
        // null result once both directories are processed.
        TaskUtils.execute(CleanFilesTask(isCurrentCourse, this, lessonId, callback))
    }

    /**
     * Deletes every top-level entry of dir whose name does not contain the lesson id as a
     * substring; a null, empty or missing dir is skipped.
     */
    private fun removeNonCurrentFiles(dir: String?, lessonId: Long) {
        if (dir.isNullOrEmpty()) {
            return
        }
        DownloadLog.d("cleanFile path [ $dir ] ")

        val file = File(dir) // 文件夹
        if (!file.exists()) {
            return
        }

        // listFiles returns null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        val fileList = file.listFiles()
        if (null != fileList) {
            // Plain substring matching: with lessonId 12, both "12.zip" and "a_123" are kept,
            // while "a_45" is deleted.
            for (f in fileList) {
                val fileName = f.name
                val filePath = f.absolutePath
                // 是当前课程则不删除
                if (fileName.contains("$lessonId")) {
                    DownloadLog.i("当前课程，不清除 path [ $filePath ] ")
                } else {
                    DownloadLog.i("不是当前课程，清除 path [ $filePath ] ")
                    // delete @filePath
                    if (FileUtils.delete(f)) {
                        DownloadLog.d("清除成功 path [ $filePath ] ")
                    }
                }
            }
        }
    }

    private fun removeCurrentCourseFiles(dir: String?, lessonId: Long) {
        if (dir.isNullOrEmpty()) {
            return
        }
        DownloadLog.d("cleanFile path [ $dir ] ")
        val file = File(dir) // 文件夹
        if (!file.exists()) {
            return
        }
        val fileList = file.listFiles()
        if (null != fileList) {
            for (f in fileList) {
                val fileName = f.name
                val filePath = f.absolutePath
                // Digit lookarounds make the id match only as a whole number: with lessonId 12,
                // "res_12.zip" is deleted, but "res_123" and "112" are kept.
                if (Regex("(?<!\\d)$lessonId(?!\\d)").containsMatchIn(fileName)) {
                    DownloadLog.d("当前课程，清除 path [ $filePath ] ")
                    if (FileUtils.delete(f)) {
                        DownloadLog.d("清除成功 path [ $filePath ] ")
                    }
                } else {
                    DownloadLog.d("其他课程，不清除 path [ $filePath ] ")
                }
            }
        }
    }

    // 清理 playback 和 default 两个下载目录
    private class CleanFilesTask(
        private val isCurrentCourse: Boolean, private val cleaner: CacheCleaner,
        private val lessonId: Long, private val callback: ResultCallback<Any>?,
    ) : TaskUtils.Task<Any?>() {
        /**
         * The playback directory is processed before the default one; a null path from either call
         * makes that directory a no-op.
         */
        override fun doInBackground(): Any? {
            val playbackDir = ResourcePathHelper.getPlaybackPath()
            val defaultDir = ResourcePathHelper.getDefaultPath()
            if (isCurrentCourse) {
                deleteNonCurrentCourseFiles(cleaner, playbackDir, lessonId)
                deleteNonCurrentCourseFiles(cleaner, defaultDir, lessonId)
            } else {
                deleteCurrentCourseFiles(cleaner, playbackDir, lessonId)
                deleteCurrentCourseFiles(cleaner, defaultDir, lessonId)
            }

            return null
        }

        override fun onPostExecute(any: Any?) {
            callback?.callback(any)
        }
    }

    companion object {
        private fun dismissCallback(callback: Callback?) {
            callback?.onCancel()
        }

        private fun deleteNonCurrentCourseFiles(cleaner: CacheCleaner, path: String?, lessonId: Long) {
            // 清理掉不是这个lessonId的文件，当前课程的文件不删除
            cleaner.removeNonCurrentFiles(path, lessonId)
        }

        private fun deleteCurrentCourseFiles(cleaner: CacheCleaner, path: String?, lessonId: Long) {
            // 清理掉这个lessonId的文件，其他课程的文件不删除
            cleaner.removeCurrentCourseFiles(path, lessonId)
        }
    }

    /**
     * Forwards both clicks to the wrapped listener; a null delegate makes both clicks no-ops.
     */
    private class CleanDialogCallbackWrapper(private val delegate: DialogClickListener?) : DialogClickListener {
        override fun onCancelClick() {
            delegate?.onCancelClick()
        }

        override fun onConfirmClick() {
            delegate?.onConfirmClick()
        }
    }
}
