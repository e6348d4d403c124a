/*
 * Drives an offline-courses screen by loading cached courses from OfflineRepository, storing them
 * in OfflineCache, and pushing progress counts, total size and the list of courses with nonzero
 * space to the OfflineView. Every task callback except onSpeed triggers a full reload through
 * loadCourses, whose mutex keeps overlapping reloads from interleaving. Deletion runs from
 * confirmDelete through a dialog to deleteCourses, which removes the matching video tasks and then
 * reloads. The progress field, set on each reload, decides whether speed text is shown. After
 * releaseResources clears the view, view-dependent steps do nothing.
 */
package com.dradenor.yike.mvp.offline.presenter

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.download.DownloadManagerFactory
import com.baidu.homework.download.Downloader
import com.baidu.homework.download.zip.control.util.SpeedFormatter
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.dradenor.yike.mvp.offline.base.BaseOfflinePresenter
import com.dradenor.yike.mvp.offline.course.CourseInfo
import com.dradenor.yike.mvp.offline.model.FileSizeFormatter
import com.dradenor.yike.mvp.offline.model.OfflineSpaceCalculator
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.repository.cache.OfflineCache
import com.dradenor.yike.mvp.offline.view.OfflineTipDialog
import com.dradenor.yike.mvp.offline.view.OfflineView
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class OfflineCoursePresenter(act: FragmentActivity, offlineView: OfflineView?) : BaseOfflinePresenter(act) {

    var view: OfflineView? = null
        private set

    private var downloader = Downloader()

    private var offlineList: ArrayList<CourseInfo>? = null

    private var downloadQueue: ArrayList<CourseInfo>? = null

    private var confirmDialog: OfflineTipDialog? = null

    /**
     * Starts at 100, so no speed text appears until a reload sets it from the first download
     * count; text appears only when that count equals 99.
     */
    private var progress = 100

    /**
     * Serializes reloads, since each task callback can start one while another is still running.
     */
    private val loadMutex = Mutex()

    init {
        view = offlineView
    }

    /**
     * The polling loop starts only when the guard downloader is disabled.
     */
    override fun initData(isFirst: Boolean) {
        loadCourses()
        if (!DownloadManagerFactory.isGuardDownloaderEnabled()) {
            scheduleRefresh()
        }
    }

    // Refreshes the speed text every 1.5 s by rescheduling itself.
    private fun scheduleRefresh() {
        // Each run waits, posts one update on Main, then launches the next run. An exception skips
        // the relaunch and ends the chain. Once view is null the loop keeps running but shows
        // nothing.
        coroutineScope.launch {
            try {
                delay(1500)
                withContext(Dispatchers.Main) {
                    val context = view?.getContext2()
                    if (context != null) {
                        val speed = downloader.getSpeedText(context)
                        if (progress == 99) {
                            view?.getPresenter("#61000000")
                            view?.showToast(speed)
                        }
                    }
                }
                scheduleRefresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun releaseResources() {
        if (confirmDialog != null) {
            confirmDialog!!.dismissDialog()
            confirmDialog = null
        }
        view = null
    }

    fun isQueueEmpty(): Boolean {
        // Also true before the first load finishes, while the queue is still null.
        return downloadQueue == null || (downloadQueue?.size ?: 0) == 0
    }

    fun loadCourses() {
        coroutineScope.launch {
            try {
                loadMutex.withLock {
                    offlineList = OfflineRepository.getLazyInstance().loadAllCachedCourses()
                    OfflineCache.getInstance().setItems(offlineList)
                    val loadDownloadCounts = OfflineRepository.getLazyInstance().loadDownloadCounts(false)
                    // A null count array throws here; the catch below prints it, and the view and
                    // queue keep their earlier values.
                    progress = loadDownloadCounts!![0]
                    view?.updateProgress(loadDownloadCounts[0], loadDownloadCounts[1])
                    val totalSpace = OfflineSpaceCalculator.INSTANCE.sumSpace(offlineList)
                    view?.showMessage(FileSizeFormatter.INSTANCE.format(totalSpace))
                    // For example, courses with spaceLong values 0, 120 and 5 leave only the last
                    // two in the queue.
                    val downloadingList = offlineList?.filter { it.spaceLong > 0 }
                    // Replaced with a new list on each reload rather than cleared, so a list
                    // already handed to showItems is left unchanged.
                    downloadQueue = ArrayList<CourseInfo>()
                    if (downloadingList != null) {
                        for (item in downloadingList) {
                            downloadQueue?.add(item)
                        }
                    }
                    // Only showItems is switched to Main. The earlier view calls run on whatever
                    // dispatcher coroutineScope uses.
                    withContext(Dispatchers.Main) {
                        view?.showItems(downloadQueue)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun deleteCourses(selectedList: ArrayList<CourseInfo>) {
        coroutineScope.launch {
            try {
                // With no context the removal is skipped, but the list is still reloaded and
                // loading is hidden.
                val context = view?.getContext2()
                if (context != null) {
                    val allVideoList = ArrayList<VideoInfo>()
                    for (item in selectedList) {
                        allVideoList.addAll(item.getVideoInfos())
                    }

                    // Only videos whose state equals 4 are passed on for removal; the others in
                    // the selected courses are left alone.
                    val downloadedList = allVideoList
                        .filter { item -> item.state == 4 }

                    OfflineRepository.getLazyInstance().removeVideoTasks(context as Activity, downloadedList)
                }

                // Launches its own coroutine, so hideLoading can run before the reload ends.
                loadCourses()
                view?.hideLoading()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showToast("删除异常")
            }
        }
    }

    fun confirmDelete(selectedList: ArrayList<CourseInfo>) {
        // An empty selection opens no dialog.
        if (selectedList.size == 0) return

        confirmDialog = OfflineTipDialog()
        // Returns before content and listener are set when there is no context, though the new
        // dialog is already stored. A non-Activity context throws here.
        confirmDialog?.show(view?.getContext2() as Activity? ?: return)

        confirmDialog?.setContent("确定删除所选课程吗？",
            null, "取消", "删除")
        confirmDialog?.setListener(object : DialogClickListener {
            override fun onConfirmClick() {
                deleteCourses(selectedList)
            }

            override fun onCancelClick() {}
        })
        confirmDialog?.showDialog()
    }

    fun setClickedItem(item: CourseInfo) {
        OfflineCache.getInstance().clickedItem = item
    }

    override fun onPrepare(taskKey: String?) {
        loadCourses()
    }

    override fun onStart(taskKey: String?) {
        loadCourses()
    }

    override fun onStop(taskKey: String?) {
        loadCourses()
    }

    override fun onFinish(taskKey: String?) {
        loadCourses()
    }

    override fun onDelete(taskKey: String?) {
        loadCourses()
    }

    override fun onError(taskKey: String?) {
        loadCourses()
    }

    override fun onSpeed(downloadSpeed: Long) {
        if (progress == 99) {
            // For example, a formatted speed like "1.2MB" is shown as "1.2MB/s"; the exact text
            // comes from SpeedFormatter.
            val speed = SpeedFormatter.format(downloadSpeed) + "/s"
            view?.getPresenter("#61000000")
            view?.showToast(speed)
        }
    }
}
