/*
 * Builds per-course views of locally cached videos, sums their download states, finds a playable
 * offline URL for a video and removes download tasks. One lazily created instance is shared
 * through the companion accessors and the holder object. The suspend functions do their work on
 * the IO dispatcher. loadCourseItem and loadDownloadCounts either rebuild the course list through
 * loadAllCachedCourses or read what OfflineCache already holds. loadDownloadCounts also writes a
 * rebuilt list back into OfflineCache.items.
 */
package com.dradenor.yike.mvp.offline.repository

import android.app.Activity
import android.text.TextUtils
import com.baidu.homework.video.util.log.AddLpcUrlStatus
import com.baidu.homework.video.offline.OfflineUrlHelper
import com.baidu.homework.bean.CheckOrderStatus
import com.baidu.homework.common.net.NetRequest
import com.baidu.homework.db.model.VideoCacheModel
import com.baidu.homework.download.LastPcContent
import com.baidu.homework.download.zip.ConfigStatus
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.net.LiveRequestSender
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher
import com.baidu.homework.livecommon.util.playback.VideoInfo
import com.dradenor.yike.mvp.offline.course.CourseInfo
import com.dradenor.yike.mvp.offline.repository.cache.OfflineCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineRepository {

    /**
     * Dispatcher for every withContext block here; requestCourseCache and removeVideoTasks run on
     * the caller's thread.
     */
    private var scope = Dispatchers.IO

    companion object {

        /**
         * Built on first access only; SYNCHRONIZED mode makes concurrent first calls receive the
         * same object.
         */
        private val shared by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OfflineRepository()
        }

        val instance: OfflineRepository
            @JvmName("instance") get() = shared

        @JvmStatic
        fun getInstance(): OfflineRepository = shared

        @JvmStatic
        fun getLazyInstance(): OfflineRepository = shared
    }

    /**
     * Returns the same shared instance as the companion accessors.
     */
    object RepositoryHolder {
        val instance: OfflineRepository
            get() = OfflineRepository.instance
    }

    /**
     * 请求缓存列表
     */
    fun requestCourseCache(courseId : String, success: NetRequest.SuccessListener<Coursecachelist>, fail: NetRequest.ErrorListener) {
        // The response or error arrives through the given listeners, not as a return value.
        LiveRequestSender.send(
            LiveContext.getContext(),
            Coursecachelist.CourseListRequest.create(courseId),
            success,
            fail
        )
    }

    /**
     * 读出已缓存课程
     */
    suspend fun loadAllCachedCourses(): ArrayList<CourseInfo> {

        // Filled inside the IO block and returned only after that block finishes.
        val result = arrayListOf<CourseInfo>()
        withContext(scope) {

            // 获取所有视频资源
            val videoInfoList = GuardVideoInfoDispatcher.getInstance().videoInfoList

            // 填充列表
            val videoInfos = arrayListOf<VideoInfo>()
            //过滤空值
            videoInfoList.forEach {
                if(it != null){
                    videoInfos.add(it)
                }
            }
            // 按照课程id升序
            videoInfos.sortBy { it.courseId }

            // Videos are sorted by courseId, so each course's videos sit next to each other. These
            // three variables track the current group: its CourseInfo, its id and its running size
            // total. The id starts at 0 until the first video replaces it.
            var lastItem: CourseInfo? = null
            var courseId = 0L
            var spaceLong = 0L
            videoInfos.forEach { videoInfo ->
                if (videoInfo.courseId != courseId) {


                    // 新有课程时填充上一个项目
                    lastItem?.spaceLong = spaceLong

                    // 初始化课程信息对象
                    courseId = videoInfo.courseId
                    // Null names, date titles and tags from the first video of the group become
                    // empty strings.
                    lastItem = CourseInfo(courseId).apply {
                        this.courseName = videoInfo.courseName ?: ""
                        this.courseDateTitle = videoInfo.courseDateTitle ?: ""
                        this.courseTag = videoInfo.courseTag ?: ""
                    }
                    // The previous course's total was already stored above, so the sum can restart
                    // for this course.
                    spaceLong = 0L // 清零

                    lastItem?.videoInfos?.add(videoInfo)
                    result.add(lastItem ?: return@withContext)
                } else {
                    lastItem?.videoInfos?.add(videoInfo)
                }

                // 只累计状态为 4 的视频大小
                if (videoInfo.state == 4) {

                    // Example: a course with videos in state 4 of size 100, state 1 of size 50 and
                    // state 4 of size 30 gets spaceLong 130.
                    spaceLong += videoInfo.downloadSize // 单个文件大小
                }
            }

            if (result.size >= 1) {

                // The last course never reaches the "new course" branch, so its total is stored
                // here.
                result.last().spaceLong = spaceLong // 单个文件大小

            }

        }

        return result
    }

    suspend fun loadCourseItem(fetchSource: Boolean, courseId: Long): CourseInfo? {

        var item: CourseInfo? = null
        if (fetchSource) {

            withContext(scope) {
                // Rebuilds the whole list and scans all of it; if several entries match, the last
                // one wins, and null is returned when none match.
                getInstance().loadAllCachedCourses().forEach {

                    if (it.courseId == courseId) {

                        item = it
                    }
                }
            }
        } else {

            // Uses the item OfflineCache holds without rebuilding anything.
            item = OfflineCache.getInstance().clickedItem
        }

        return item
    }

    suspend fun loadDownloadCounts(fetchSource: Boolean): Array<Int> {

        var taskCount = 0
        var state = 100
        var downloadingCount = 0
        var pauseCount = 0
        var errorCount = 0
        withContext(scope) {
            // Rebuilds when forced or when nothing is cached yet, and stores the result in the
            // shared cache.
            if (fetchSource || OfflineCache.getInstance().items == null) {
                OfflineCache.getInstance().items = getInstance().loadAllCachedCourses()
            }
            OfflineCache.getInstance().items?.forEach {
                it.videoInfos.forEach {
                    // States 1, 2, 3 and 6 all count as downloading; state 2 adds only to this
                    // count.
                    if (it.state == 1 ||
                        it.state == 3 ||
                        it.state == 6 ||
                        it.state == 2
                    ) {

                        downloadingCount++;
                    }

                    if(it.state == 1){
                        taskCount++;
                    }

                    if (it.state == 3) {
                        pauseCount++
                    }

                    if (it.state == 6) {
                        errorCount++
                    }
                }
            }
            // 按任务状态得出汇总状态码，默认 100
             if (taskCount > 0) {
                // Priority order: any state 1 gives 99, otherwise any state 3 gives 101, otherwise
                // any state 6 gives 102. Example: two paused videos and one failed video give 101.
                state = 99;
            } else if (pauseCount > 0) {
                state = 101;
            } else if (errorCount > 0) {
                 state = 102;
             }

        }
        // Element 0 is the summary code and element 1 is the downloading count.
        return arrayOf(state, downloadingCount)
    }

    suspend fun resolveOfflineUrl(info: VideoInfo): String? {
        var result: String? = null
        withContext(scope) {
            var pcContent: CheckOrderStatus? = null
            var findByIdentifier: List<VideoCacheModel>? = null
            try {
                // Exceptions from the lookup are swallowed, which leaves the list null and leads
                // to the resource-lookup error log below.
                findByIdentifier = LastPcContent.findByResourceId(info.resourceId)
                if (findByIdentifier != null) {
                    AddLpcUrlStatus.log("offline：找到了数据" + findByIdentifier[0])
                }
            } catch (e: Exception) {
            }
            if (findByIdentifier != null && !findByIdentifier.isEmpty()) {
                // Only the first matching record is used.
                pcContent = CheckOrderStatus.from(findByIdentifier[0])
            }
            if (pcContent != null) {
                // An empty or null URL is logged, and the result stays null.
                val url = OfflineUrlHelper.resolve(pcContent)
                if (!TextUtils.isEmpty(url)) {
                    result = url
                } else {
                    ConfigStatus.logger.e("getOfflineUrl", "视频文件解密保存失败,请删除任务后重新缓存")
                }

            } else {
                ConfigStatus.logger.e("getOfflineUrl", "资源查找失败，请删除任务后重新缓存")
            }

        }

        return result
    }

    suspend fun removeVideoTasks(activity: Activity, list: List<VideoInfo>) {
        try {
            // Resource ids serve as task ids; any failure is printed and not rethrown.
            val taskIds = arrayListOf<String>()
            list.forEach { videoInfo ->
                taskIds.add(videoInfo.resourceId)
            }
            GuardVideoInfoDispatcher.getInstance().removeTasks(activity, taskIds)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
