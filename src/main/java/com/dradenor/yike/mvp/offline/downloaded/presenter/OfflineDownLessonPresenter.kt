/*
 * Backs the downloaded-lessons screen: it resolves the course (the cached clicked item or a reload
 * from OfflineRepository), shows its videos whose state equals 4 in lessonIndex order, shows the
 * formatted offline storage size, deletes chosen videos after a confirm dialog, and opens a lesson
 * by rebuilding room data from JSON stored with the video. offlineCourse is the shared state that
 * refreshData writes and the listing, hasNoVideos and getCourseId read. All view calls go through
 * the nullable downloadedView, so once releaseResources clears it, coroutine results that arrive
 * later are dropped. initData runs refreshData and then loadCourseId.
 */
package com.dradenor.yike.mvp.offline.downloaded.presenter

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.common.ui.dialog.ConfirmDialog
import com.baidu.homework.common.utils.TimeUtil
import com.baidu.homework.download.zip.ConfigStatus
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder
import com.baidu.homework.livecommon.cache.offline.OfflineEnterResult
import com.baidu.homework.livecommon.util.ToastUtil
import com.baidu.homework.livecommon.util.playback.PlayProgressManager
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.baidu.homework.stat.StatEvents
import com.baidu.homework.stat.StatUtil
import com.dradenor.json.JsonUtil
import com.dradenor.yike.mvp.data.RoomDownInfoConverter
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher
import com.dradenor.yike.mvp.offline.base.BaseOfflinePresenter
import com.dradenor.yike.mvp.offline.course.CourseInfo
import com.dradenor.yike.mvp.offline.downloaded.view.OfflineDownloadedView
import com.dradenor.yike.mvp.offline.model.FileSizeFormatter
import com.dradenor.yike.mvp.offline.model.OfflineStepInfo
import com.dradenor.yike.mvp.offline.repository.OfflineRepository
import com.dradenor.yike.mvp.offline.repository.cache.OfflineCache
import com.dradenor.yike.mvp.offline.view.OfflineTipDialog
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 离线已下载课程 Presenter
 * 
 * 负责：
 * 1. 数据加载和刷新
 * 2. 课程列表展示
 * 3. 视频删除
 * 4. 进入离线混合教室
 */
class OfflineDownLessonPresenter(
    act: FragmentActivity,
    downloadedView: OfflineDownloadedView?
) : BaseOfflinePresenter(act) {

    /**
     * Public read, private write; only releaseResources changes it after construction, setting it
     * to null.
     */
    var downloadedView: OfflineDownloadedView? = downloadedView
        private set

    /**
     * Null until refreshData assigns it; getCourseId then falls back to 0 and the listing to an
     * empty list.
     */
    var offlineCourse: CourseInfo? = null
    
    /**
     * Time of the last accepted enterMixRoom click; starting at 0 lets the first click through.
     */
    private var lastClickTime: Long = 0
    /**
     * One waiting dialog reused by every enterMixRoom call; each exit path of that coroutine
     * dismisses it.
     */
    private val loadingDialog = ConfirmDialog()
    /**
     * Kept so that a new delete prompt can close the previous one and releaseResources can close
     * the open one.
     */
    private var dialog: OfflineTipDialog? = null

    /**
     * isInit is passed on as forceRefresh: false takes the cached clicked item at once, true
     * reloads the course in a coroutine.
     */
    override fun initData(isInit: Boolean) {
        refreshData(isInit)
        loadCourseId()
    }

    /**
     * Dialogs are dismissed before the view is cleared, because their hosts come from that view.
     */
    override fun releaseResources() {
        loadingDialog.dismissWaitingDialog()
        dialog?.dismissDialog()
        dialog = null
        downloadedView = null
    }

    /**
     * 刷新数据
     */
    fun refreshData(forceRefresh: Boolean) {
        // Synchronous path: no repository call, so the list shows whatever OfflineCache last
        // stored.
        if (!forceRefresh) {
            offlineCourse = OfflineCache.getInstance().getClickedItem()
            val downloadedVideos = getDownloadedVideos()
            downloadedView?.showLessons(downloadedVideos)
        } else {
            // With no course loaded yet the id is 0; this is only logged, and the load still runs
            // with 0.
            val courseId = offlineCourse?.courseId ?: 0L
            if (courseId == 0L) {
                ConfigStatus.e("OfflineDownLessonPresenter", "courseId为0 异常")
            }
            coroutineScope.launch {
                try {
                    offlineCourse = OfflineRepository.getInstance().loadCourseItem(forceRefresh, courseId)
                    // Within this branch forceRefresh is always true, so a non-null reloaded
                    // course is written back to OfflineCache and the non-forced path sees it
                    // later.
                    if (forceRefresh) {
                        offlineCourse?.let { OfflineCache.getInstance().setClickedItem(it) }
                    }
                    val downloadedVideos = getDownloadedVideos()
                    downloadedView?.showLessons(downloadedVideos)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On any failure the view gets null rather than a list, and offlineCourse
                    // keeps its old value.
                    downloadedView?.showLessons(null)
                }
            }
        }
    }

    /**
     * 获取已下载完成的视频列表
     */
    private fun getDownloadedVideos(): ArrayList<VideoInfo> {
        // Keeps entries whose state equals 4 and sorts them by ascending lessonIndex, so indices
        // 3, 1, 2 come out as 1, 2, 3; a null course or null list yields null here.
        val finished = offlineCourse?.videoInfos?.filter { videoInfo ->
            videoInfo.state == 4
        }?.sortedWith(Comparator { entity1, entity2 ->
            entity1.lessonIndex.compareTo(entity2.lessonIndex)
        })
        // Copied into an ArrayList, so the view always gets a list, empty when nothing matched.
        val listFinished = ArrayList<VideoInfo>()
        if (finished != null) {
            for (item in finished) {
                listFinished.add(item)
            }
        }
        return listFinished
    }

    /**
     * 加载离线内容占用大小并展示
     */
    fun loadCourseId() {
        coroutineScope.launch {
            try {
                // The view is checked before loading, and the message goes to the current view,
                // so it is dropped if releaseResources runs during the load.
                downloadedView ?: return@launch
                val size = loadOfflineItems()
                downloadedView?.showMessage(FileSizeFormatter.INSTANCE.format(size))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 删除视频
     */
    fun deleteVideos(selectedList: ArrayList<VideoInfo>) {
        // refreshData(true) and loadCourseId each launch their own coroutine and return at once,
        // so hideLoading can run before the reloaded list and size arrive.
        coroutineScope.launch {
            try {
                // Removal is skipped when the view or its context is gone, but the refresh and
                // size reload still run.
                downloadedView?.getContext2()?.let {
                    OfflineRepository.getInstance().removeVideoTasks(it as Activity, selectedList)
                }
                refreshData(true)
                loadCourseId()
                downloadedView?.hideLoading()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示删除确认弹窗
     */
    fun showDeleteConfirm(selectedList: ArrayList<VideoInfo>) {
        // An empty selection opens no dialog.
        if (selectedList.isEmpty()) return
        
        // Closes any earlier prompt so at most one is held in the field.
        dialog?.dismissDialog()
        dialog = OfflineTipDialog()
        // Without a view the cast yields null and the method returns, leaving the new unshown
        // dialog in the field.
        dialog?.show(downloadedView?.getContext2() as Activity? ?: return)
        dialog?.setContent("确定删除所选视频吗？", null, "取消", "删除")
        dialog?.setListener(object : DialogClickListener {
            // The captured selection is deleted only on confirm; cancel does nothing.
            override fun onConfirmClick() {
                deleteVideos(selectedList)
            }

            override fun onCancelClick() {}
        })
        dialog?.showDialog()
    }

    /**
     * 检查是否有已下载的视频
     */
    fun hasNoVideos(): Boolean {
        // True when there is no course, no list, or an empty list; this counts every videoInfo,
        // not only those with state 4.
        return offlineCourse == null || offlineCourse?.videoInfos == null ||
                (offlineCourse?.videoInfos?.isNotEmpty() == false)
    }

    /**
     * 获取课程ID
     */
    fun getCourseId(): Long = offlineCourse?.courseId ?: 0L

    /**
     * 点击课程，进入混合教室
     */
    fun enterMixRoom(item: VideoInfo) {
        val curTimeMillis = System.currentTimeMillis()
        // Clicks less than 1000 ms after the last accepted one are ignored: last 10,000 and now
        // 10,600 gives 600, so it returns.
        if (curTimeMillis - lastClickTime < 1000) {
            return
        }
        // With no view it returns before setting lastClickTime, so that click does not start the
        // 1000 ms window.
        loadingDialog.showWaitingDialog(downloadedView?.getContext2() as Activity? ?: return, "正在加载中...")
        lastClickTime = curTimeMillis
        
        coroutineScope.launch {
            try {
                val offlineUrl = OfflineRepository.getInstance().resolveOfflineUrl(item)
                if (TextUtils.isEmpty(offlineUrl)) {
                    // The number in the toast tells which step failed: 0 for the URL, 1 for the
                    // pre data, 2 for the enter data.
                    ToastUtil.show(String.format("本地缓存异常(%d)，请删除后重新缓存！", 0))
                    loadingDialog.dismissWaitingDialog()
                    return@launch
                }
                
                // resourceId is used as the lesson id; the same traceId tags every event sent for
                // this entry.
                val stepInfo = OfflineStepInfo(item.courseId, item.resourceId.toLong())
                StatUtil.onEvent(
                    StatEvents.OFFLINE_ENTER_ROOM,
                    "lessonID", stepInfo.lessonId.toString(),
                    "courseID", stepInfo.courseId.toString(),
                    "traceID", stepInfo.traceId
                )
                ConfigStatus.e("offlineUrl", "url: $offlineUrl")
                
                // 解析 Pre 数据
                val pre = withContext(Dispatchers.IO) {
                    try {
                        // Parsed on the IO dispatcher; any parse error becomes null and is handled
                        // below like missing data.
                        JsonUtil.fromJson(item.preJson, EnterRoomPre::class.java)
                    } catch (e: Exception) {
                        ConfigStatus.e("toMixRoom", "pre解析异常：e -> ${e.message}")
                        null
                    }
                }
                
                // Both the pre object and its preloading part are needed, since the video address
                // and progress are written into preloading.
                if (pre == null || pre.preloading == null) {
                    ToastUtil.show(String.format("本地缓存异常(%d)，请删除后重新缓存！", 1))
                    StatUtil.onEvent(
                        StatEvents.OFFLINE_PRELOAD_RESULT,
                        "lessonID", item.resourceId,
                        "courseID", item.courseId.toString(),
                        "isSuccess", "0",
                        "traceID", stepInfo.traceId
                    )
                    loadingDialog.dismissWaitingDialog()
                    return@launch
                }
                
                StatUtil.onEvent(
                    StatEvents.OFFLINE_PRELOAD_RESULT,
                    "lessonID", stepInfo.lessonId.toString(),
                    "courseID", stepInfo.courseId.toString(),
                    "isSuccess", "1",
                    "traceID", stepInfo.traceId
                )
                
                // 设置离线URL和播放进度
                pre.preloading?.mixRoomVideoInfo?.videoAddress = offlineUrl
                // A null room id becomes the string "null" in the progress lookup below, which
                // defaults to 0.
                val liveRoomId = pre.init?.roomInfo?.liveRoomId
                val currentVideoProgress = PlayProgressManager.getPlayCurPos(
                    item.resourceId.toLong(),
                    liveRoomId.toString(),
                    0
                )
                // The stored position is divided by 1000 and truncated: 125,400 becomes 125.
                pre.preloading?.mixRoomVideoInfo?.currentVideoProgress = (currentVideoProgress / 1000).toInt()
                
                // 存储预加载数据到缓存
                InitCache.getInstance().storeValue(getCourseId(), item.resourceId.toLong(), pre.init)
                // Cache entries are keyed by the presenter's course id and the video's resourceId,
                // not by item.courseId.
                PreloadingCache.getInstance().storeValue(getCourseId(), item.resourceId.toLong(), pre.preloading)
                
                // 解析 Enter 数据
                val enter = withContext(Dispatchers.IO) {
                    try {
                        JsonUtil.fromJson(item.enterJson, EnterRoomEnter::class.java)
                    } catch (e: Exception) {
                        ConfigStatus.e("toMixRoom", "enter解析异常：e -> ${e.message}")
                        null
                    }
                }
                
                // The enter data must carry initroom, which is transferred and cached below.
                if (enter == null || enter.initroom == null) {
                    ToastUtil.show(String.format("本地缓存异常(%d)，请删除后重新缓存！", 2))
                    StatUtil.onEvent(
                        StatEvents.OFFLINE_INIT_ROOM_RESULT,
                        "lessonID", item.resourceId,
                        "courseID", item.courseId.toString(),
                        "isSuccess", "0",
                        "traceID", stepInfo.traceId
                    )
                    loadingDialog.dismissWaitingDialog()
                    return@launch
                }
                
                StatUtil.onEvent(
                    StatEvents.OFFLINE_INIT_ROOM_RESULT,
                    "lessonID", stepInfo.lessonId.toString(),
                    "courseID", stepInfo.courseId.toString(),
                    "isSuccess", "1",
                    "traceID", stepInfo.traceId
                )
                
                // StyleConfigDTO.transfer is applied to initroom before that object is cached.
                enter.initroom.let { StyleConfigDTO.transfer(it) }
                

                InitRoomCache.getInstance().storeValue(
                    getCourseId(), 
                    item.resourceId.toLong(), 
                    enter.initroom
                )

                // Dismissed before navigation so the dialog does not outlive the jump.
                loadingDialog.dismissWaitingDialog()
                val roomData = RoomDownInfoConverter.createPreloadData(
                    getCourseId(), 
                    item.resourceId.toLong()
                )
                // Success is recorded before the jump, which is skipped if the view is gone by
                // then.
                OfflineCacheHolder.instance.saveEnterRoomSuccess(OfflineEnterResult(true))
                stepInfo.enterRoomTimestamp = TimeUtil.getCurrentTime()
                MixRoomPageDispatcher.getInstance().jumpToDownloadPage(
                    downloadedView?.getContext2() as Activity? ?: return@launch,
                    getCourseId(),
                    item.resourceId.toLong(),
                    roomData
                )
            } catch (e: Exception) {
                // Any exception in the chain closes the dialog and is only logged; unlike the
                // checks above, no toast is shown.
                loadingDialog.dismissWaitingDialog()
                ConfigStatus.e("toMixRoom", "数据异常，e -> ${e.message}")
            }
        }
    }

    companion object
}
