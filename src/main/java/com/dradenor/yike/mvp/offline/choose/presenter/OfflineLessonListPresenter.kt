/*
 * Drives a lesson-list screen for one course: it fetches the course's lesson list over the
 * network, merges in per-lesson states from locally cached course records, and pushes the result
 * and download progress codes to an OfflineChooseView. initData starts the list fetch and the
 * leftover-size message side by side, and the lesson list must load before single downloads can
 * start, because downloadLesson reads coursecachelist. Batch downloads pass storage, connectivity
 * and mobile-data checks before each eligible lesson goes to LessonDownloader. Download callbacks
 * from the base presenter become numeric progress codes for the view, and releaseResources cuts
 * the link to the view so later callbacks do nothing.
 */
package com.dradenor.yike.mvp.offline.choose.presenter

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.stat.CheckOrderStatus
import com.baidu.homework.stat.ConfigStatus
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.common.ui.dialog.ConfirmDialog
import com.baidu.homework.common.ui.list.core.PageStateManager
import com.baidu.homework.common.utils.NetworkUtils
import com.baidu.homework.livecommon.util.RetryErrorFilter
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.syronix.design.dialog.SheetDialogFactory
import com.dradenor.yike.mvp.offline.base.BaseOfflinePresenter
import com.dradenor.yike.mvp.offline.choose.download.LessonDownloader
import com.dradenor.yike.mvp.offline.choose.view.OfflineChooseView
import com.dradenor.yike.mvp.offline.model.FileSizeFormatter
import com.dradenor.yike.mvp.offline.repository.Coursecachelist
import com.dradenor.yike.mvp.offline.repository.Coursecachelist.CourseLesson
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.repository.cache.OfflineCache
import com.dradenor.yike.mvp.resourcedown.preload.StorageChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 下载课次列表页 Presenter
 * 负责数据加载、下载管理、任务删除等业务逻辑
 */
class OfflineLessonListPresenter(
    private val act: FragmentActivity,
    view: OfflineChooseView?,
    val courseId: Long,
    private val uri: Uri?
) : BaseOfflinePresenter(act) {

    /**
     * Public to read but set only here; releaseResources sets it to null, and every view call
     * below goes through a null-safe access.
     */
    var view: OfflineChooseView? = view
        private set

    /**
     * Null until the first successful response; downloadLesson and getCourseToast depend on it.
     */
    private var coursecachelist: Coursecachelist? = null

    init {
        // Reported once per presenter, at construction, before any data is requested.
        CheckOrderStatus.report(
            ConfigStatus.LESSON_LIST_OPEN,
            arrayOf("courseID", courseId.toString())
        )
    }

    /**
     * isRefresh is ignored; both loads run on every call.
     */
    override fun initData(isRefresh: Boolean) {
        loadCourse()
        loadDownloadCounts()
    }

    override fun releaseResources() {
        view = null
    }

    // 加载课程列表
    fun loadCourse() {
        view?.showLoading()
        val repository = OfflineRepository.getInstance()
        // The course id is passed to the repository as a string.
        repository.requestCourseCache(courseId.toString(), object : NetRequest.ResponseListener<Coursecachelist>() {
            override fun onResponse(response: Coursecachelist?) {
                onCourseLoaded(response)
            }

            private fun onCourseLoaded(response: Coursecachelist?) {
                // The main view state is set even when the response or its lesson list is null.
                view?.showList(PageStateManager.ViewState.MAIN_VIEW)
                coursecachelist = response
                val lessons = coursecachelist?.lesson
                CheckOrderStatus.report(
                    ConfigStatus.LESSON_LIST_RESULT,
                    arrayOf("courseID", courseId.toString(), "isSuccess", "1")
                )
                // Runs asynchronously, so the toast below can appear before the list is shown.
                matchLessonStates(lessons)
                if (lessons == null) {
                    ToastUtil.showToast("暂无数据")
                }
            }
        }, object : NetRequest.ErrorListener() {
            override fun onErrorResponse(netError: NetError?) {
                view?.showList(PageStateManager.ViewState.ERROR_VIEW)
                // Retryable error codes are not reported; all other errors are reported with
                // isSuccess 0.
                if (!RetryErrorFilter.isRetryable(netError?.errorCode)) {
                    CheckOrderStatus.report(
                        ConfigStatus.LESSON_LIST_RESULT,
                        arrayOf(
                            "courseID", courseId.toString(),
                            "isSuccess", "0",
                            "error", netError?.message.toString()
                        )
                    )
                }
                // No toast when the error or its errorCode message is null.
                val msg = netError?.errorCode?.message ?: return
                ToastUtil.showToast(msg)
            }
        })
    }

    /**
     * Returns null until a course response has been stored.
     */
    fun getCourseToast(): String? = coursecachelist?.courseToast

    // 匹配课次下载状态
    private fun matchLessonStates(lessonList: List<CourseLesson>?) {
        // Reads every cached course, then matches lessons by id; lessons are changed in place, so
        // the same objects in coursecachelist carry the cached states.
        coroutineScope.launch {
            val cacheList = OfflineRepository.getInstance().loadAllCachedCourses()
            withContext(Dispatchers.Main) {
                val filterList = cacheList.filter { it.courseId == courseId }
                // Only the first cached record with this courseId is used; any later ones with the
                // same id are skipped.
                if (filterList.isNotEmpty()) {
                    lessonList?.forEach { course ->
                        filterList[0].videoInfos.forEach { vi ->
                            if (vi.resourceId == course.lessonId.toString()) {
                                course.state = vi.state
                            }
                        }
                    }
                }
            }
            // Called even when lessonList is null or nothing matched.
            view?.showCourseList(lessonList)
        }
    }

    // 加载并展示离线下载信息
    fun loadDownloadCounts() {
        coroutineScope.launch {
            // Captures the view at launch; if it is already released, nothing is loaded.
            val v = view ?: return@launch
            try {
                val totalLeft = loadOfflineItems()
                // The total from loadOfflineItems is formatted and shown; any exception is printed
                // and no message is shown.
                v.showMessage(FileSizeFormatter.INSTANCE.format(totalLeft))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 开始下载
    private fun downloadLesson(item: CourseLesson) {
        val data = coursecachelist
        // Runs only when the course response is loaded and the lesson reports canDownload;
        // otherwise the call does nothing.
        item.takeIf { data != null && it.canDownload() }?.let {
            data?.let { course ->
                val context = view?.context
                val lessonId = item.lessonId
                val downloadByte = item.downloadVideoByte
                val title = item.lessonName
                val videoExpire = item.videoExpire
                val lessonIndex = item.lessonIndex
                val courseName = course.courseName
                val courseTag = course.courseTag
                // Lessons with isRhLesson equal to 1 use appJmpUrlForPlayback; all others use
                // jmpUrlForPlayback.
                val finalPlayUrl = if (item.isRhLesson == 1) item.appJmpUrlForPlayback else item.jmpUrlForPlayback
                val playbackUrl = finalPlayUrl
                val courseDirUrl = item.jmpUrlForCourseIndex
                val liveTime = item.subTitle
                val courseTitle = course.courseDateTitle
                val courseType = course.courseType
                val urlString = uri?.toString()
                val isRhLesson = item.isRhLesson
                val teacherInfo = course.courseTeacherInfo
                // Course-level fields come from the loaded response, lesson-level fields from
                // item; uri is passed as a string or null.
                LessonDownloader.startDownload(context, lessonId, downloadByte, title, videoExpire, courseId, lessonIndex, courseName, courseTag, playbackUrl, courseDirUrl, liveTime, courseTitle, courseType, urlString, isRhLesson, teacherInfo)
            }
        }
    }

    // 删除任务
    fun removeTask(item: CourseLesson) {
        // Wraps the single lesson id in a list for the batch removal call.
        ArrayList<String>().apply {
            add(item.lessonId.toString())
            val instance = GuardVideoInfoDispatcher.getInstance()
            // Returns from the apply block without removing anything when the view or its context
            // is null.
            val activity = view?.context as Activity? ?: return
            instance.removeTasks(activity, this)
        }
    }

    // 下载完成回调
    override fun onFinish(lessonId: String?) {
        // Each download callback calls super first, then sends a fixed code to the view, skipping
        // null ids and a released view; onStop and onPrepare both send 2.
        super.onFinish(lessonId)
        view?.let {
            val id = lessonId ?: return@let
            it.updateProgress(id, 4)
        }
    }

    // 开始下载
    override fun onStart(lessonId: String?) {
        super.onStart(lessonId)
        view?.let {
            val id = lessonId ?: return@let
            it.updateProgress(id, 1)
        }
    }

    // 暂停下载
    override fun onStop(lessonId: String?) {
        super.onStop(lessonId)
        view?.let {
            val id = lessonId ?: return@let
            it.updateProgress(id, 2)
        }
    }

    // 准备下载
    override fun onPrepare(lessonId: String?) {
        super.onPrepare(lessonId)
        view?.let {
            val id = lessonId ?: return@let
            it.updateProgress(id, 2)
        }
    }

    // 删除下载
    override fun onDelete(lessonId: String?) {
        super.onDelete(lessonId)
        view?.let {
            val id = lessonId ?: return@let
            it.updateProgress(id, 0)
        }
    }

    // 下载错误
    override fun onError(lessonId: String?) {
        super.onError(lessonId)
        view?.let {
            val id = lessonId ?: return@let
            it.updateProgress(id, 6)
        }
    }

    // 批量下载课次
    fun downloadLessons(unDownloadInfo: MutableList<CourseLesson>) {
        // Adds up downloadVideoByte for all lessons, including ones downloadAll will later skip.
        var sum = 0f
        for (courseLesson in unDownloadInfo) {
            sum += courseLesson.downloadVideoByte
        }
        // The sum is divided by 1048576 before the check, so 3145728 bytes becomes 3.0; the
        // storage check runs before the network check.
        if (!StorageChecker.hasSpaceForItems(sum / 1048576L, 2)) {
            ToastUtil.showLongToast("剩余可用空间不足，请清理后重试~")
            return
        }
        view?.let {
            // With no view or context, the batch is silently dropped.
            val context = it.context ?: return@let
            val isConnected = NetworkUtils.isConnected()
            if (!isConnected) {
                ToastUtil.showLongToast("咦，没有网络了，检查网络后再来试试吧")
                return
            }
            // The confirm dialog appears only off Wi-Fi and while the OfflineCache flag is false.
            if (!NetworkUtils.isWifi() && !OfflineCache.accessor.isEnabled) {
                SheetDialogFactory().newConfirmDialog(context as Activity)
                    .setContent("你正在使用手机流量进行下载，是否继续下载？").setTitle("提示").setMessage("取消")
                    .setButtonText("继续下载")
                    .setButtonClickCallback(object : ConfirmDialog.ButtonClickCallback {
                        override fun OnRightButtonClick() {
                            // Accepting sets the flag, so later batches off Wi-Fi skip the dialog;
                            // the cancel button does nothing.
                            OfflineCache.accessor.isEnabled = true
                            downloadAll(unDownloadInfo)
                        }

                        override fun OnLeftButtonClick() {}
                    }).create()
            } else {
                downloadAll(unDownloadInfo)
            }
        }
    }

    private fun downloadAll(unDownloadInfo: List<CourseLesson>) {
        for (courseLesson in unDownloadInfo) {
            // Needs canDownload and a non-empty appJmpUrlForPlayback even for lessons that will
            // play from jmpUrlForPlayback.
            if (courseLesson.canDownload() && !TextUtils.isEmpty(courseLesson.appJmpUrlForPlayback)) {
                downloadLesson(courseLesson)
            }
        }
    }

    companion object
}
