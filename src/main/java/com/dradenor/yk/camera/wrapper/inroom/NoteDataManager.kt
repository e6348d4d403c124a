/*
 * Tracks which handout pages of a class-note exercise have been photographed. It persists a map
 * from page id to image pid in a cache file named after the course, lesson and interaction ids. On
 * construction, the map is reloaded and merged into a page list built from the network handout
 * data; `nextTakePage` is initialized after `userData` because property initializers run in
 * declaration order. Inserting, deleting and clearing write the map back at once. The companion
 * moves the constructor arguments through an `Intent`.
 */
package com.dradenor.yk.camera.wrapper.inroom

import android.content.Context
import android.content.Intent
import com.baidu.homework.common.utils.INoProguard
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.baseroom.model.RoomData
import com.baidu.homework.livecommon.util.JsonUtil
import com.baidu.homework.livecommon.util.ToastUtil
import com.syronix.common.logger.Logger
import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity
import com.dradenor.yk.camera.wrapper.InRoomProcessCorrectCameraActivity
import com.dradenor.yk.camera.wrapper.model.ClassNoteInfo
import com.dradenor.yk.camera.wrapper.model.SubmitData.SubmitInput
import java.io.Serializable

data class NoteDataManager(val courseId: Long, val lessonId: Long, val interactId: Long,
                           val netData: ClassNoteInfo, val screenHeight: Int) : INoProguard{

    private val TAG = "NoteDataManager"

    /**
     * Insertion-ordered map from `pageId` to image pid; it is the only state saved to and loaded
     * from the cache file.
     */
    private val dataMap = linkedMapOf<Int, String>()

    var userData: UserAnswerData = let {
        // Runs first so `dataMap`, initialized on the line above this property, is filled before
        // pages receive their pids.
        deserializeDataFromFile()

        val userData = UserAnswerData(netData.examInfo.examId,
            netData.examInfo.examType,
            netData.handoutInfo.pageInfos.map { UserPageInfo(it.pageId, it.pageNo, it.originImgUrl, "") }
                .toMutableList())

        dataMap.forEach { entry ->
            userData.pageInfos.firstOrNull { it.pageId == entry.key }?.userImgPid = entry.value
        }

        // Drop trailing pages that have no image yet
        var index = userData.pageInfos.size - 1
            // Walks backwards, removing pages with a null or empty pid, and stops at the first
            // page that has one, so gaps in the middle stay. For example, pids `a`, empty, `b`,
            // empty become `a`, empty, `b`; if every pid is empty, the list ends up empty.
            var flag = false
            while (-1 < index) {
                val env = userData.pageInfos[index].userImgPid
                if (env == null || env.isEmpty()) {
                    userData.pageInfos.removeAt(index)
                } else {
                    flag = true
                }

                if (flag) {
                    break
                }
                index--
            }

        userData
    }
        set(value) {
            field = value
        }

    /**
     * Computed once at construction and not refreshed by `insertNewPage`, so callers must reassign
     * it after each insert.
     */
    var nextTakePage: UserPageInfo? = getNextPageInfo()

    /**
     * Prefers the first listed page without a pid. Otherwise it takes the first handout page
     * missing from `userData`, such as one trimmed as a trailing empty page. It returns null once
     * every handout page is listed and has a pid.
     */
    fun getNextPageInfo() : UserPageInfo? {
        // 找到第一个未拍摄的就是下一个
        var nextTakePage = userData.pageInfos.firstOrNull { it.userImgPid.isNullOrEmpty() }
        nextTakePage?.let {
            return nextTakePage
        }

        // 找到一个未拍摄的page即为下一个
        val nextPageInfo =
            netData.handoutInfo.pageInfos.firstOrNull { page -> userData.pageInfos.none { it.pageId == page.pageId } }
        nextPageInfo?.let {
            // 找到第一个未拍摄的就是下一个
            nextTakePage = UserPageInfo(it.pageId, it.pageNo, it.originImgUrl, "")
            return nextTakePage
        }

        // 全部数据拍摄完成
        return null
    }

    fun insertNewPage(pid: String) {
        val insertPageInfo = nextTakePage
        if (insertPageInfo == null) {
            log.e(TAG, "异常逻辑，不应该出现")
            if (LiveContext.isDebugMode()) {
                ToastUtil.show("逻辑异常，检查代码")
            }
            return
        }

        // When the page came from `userData`, this already updates the list entry, and the
        // replacement below stores the same object.
        insertPageInfo.userImgPid = pid

        // 找到同 index 的 page, 替换 或者添加到尾部
        val index = userData.pageInfos.indexOfFirst { it.pageId == insertPageInfo.pageId }
        if (index != -1) {
            userData.pageInfos[index] = insertPageInfo
        } else {
            userData.pageInfos.add(insertPageInfo)
        }
        dataMap[insertPageInfo.pageId] = pid
        serializeDataToFile()
    }

    fun deleteImage(pageInfo: UserPageInfo) {
        // The page stays in `userData.pageInfos` with an empty pid, so `getNextPageInfo` offers it
        // again.
        pageInfo.userImgPid = ""
        dataMap.remove(pageInfo.pageId)
        serializeDataToFile()
    }

    fun clearList() {
        // Only the persisted map is emptied; pids already set on `userData.pageInfos` stay until a
        // new manager is built.
        dataMap.clear()
        serializeDataToFile()
    }

    fun buildSubmitInput(): SubmitInput {
        // The JSON covers every page in `userData`, including pages whose pid is empty.
        val json = JsonUtil.getGson().toJson(userData)
        return SubmitInput.buildInput(
            courseId,
            lessonId,
            RoomData.getLiveRoomId(courseId, lessonId),
            RoomData.getClassCommonData(courseId, lessonId),
            RoomData.getPathInfo(courseId, lessonId),
            interactId,
            109, 1, json)
    }

    companion object {

        fun getLogger(): Logger {
            return log
        }

        private val log = Logger("classNote", true)

        fun createIntent(context: Context, courseId: Long, lessonId: Long, interactId: Long,
                         netData: ClassNoteInfo, isProcessMode: Boolean, screenHeight: Int): Intent {
            val clazz = if (isProcessMode) {
                InRoomProcessCorrectCameraActivity::class.java
            } else {
                InRoomCorrectCameraActivity::class.java
            }

            val intent = Intent(context, clazz)
            intent.putExtra("courseId", courseId)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("interactId", interactId)

            // The cast throws if `ClassNoteInfo` is not `Serializable`.
            intent.putExtra("classNoteInfo", netData as Serializable)
            intent.putExtra("screenHeight", screenHeight)
            return intent
        }

        fun fromIntent(intent: Intent): NoteDataManager {
            val classNoteInfo = intent.getSerializableExtra("classNoteInfo") as? ClassNoteInfo

            // Missing extras fall back to ids of -1, a height of 0 and an empty `ClassNoteInfo`;
            // the cache file name then uses those -1 ids.
            return NoteDataManager(intent.getLongExtra("courseId", -1),
                intent.getLongExtra("lessonId", -1),
                intent.getLongExtra("interactId", -1),
                classNoteInfo ?: ClassNoteInfo(),
                intent.getIntExtra("screenHeight", 0))
        }
    }

    //1、序列化保存数据到文件
    private fun serializeDataToFile() {
        // Managers built with the same three ids read and overwrite the same file.
        DataMapCache.INSTANCE.saveMap(dataMap, "${courseId}_${lessonId}_${interactId}.json")
    }

    //2、从文件中读取数据并反序列化
    private fun deserializeDataFromFile() {
        dataMap.clear()
        val loadedMap: Map<Int, String> = DataMapCache.INSTANCE.loadMap("${courseId}_${lessonId}_${interactId}.json")
        loadedMap.forEach {
            dataMap.put(it.key, it.value)
        }
    }
}
