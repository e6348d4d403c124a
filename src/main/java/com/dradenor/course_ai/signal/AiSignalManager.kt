/*
 * Keeps the AI lesson's interaction signals grouped by trigger time and answers queries about them
 * from one of two backends chosen at init. When the Rust switch is on, queries go to LcsNativeAPI.
 * Otherwise a SignalFileReader loads a local signal file, and its map passes through
 * attachAnswerStatus into the shared sorted internalSignalsMap. The time, list, lookup and unlock
 * methods then read or change that map, so in local mode they return empty results until loading
 * has finished. All state lives in this singleton, and each init clears the previous data before
 * loading new data.
 */
package com.dradenor.course_ai.signal

import android.text.TextUtils
import com.baidu.homework.base.Callback
import com.baidu.homework.livecommon.LiveContext
import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.LiveAiRoomInfoCache
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.InteractInitConf.InteractAnswerStatusItem
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo.VideoDirectoryItem
import com.baidu.homework.livecommon.util.JsonUtil
import com.google.gson.reflect.TypeToken
import com.syronix.airclass.api.LcsNativeAPI
import com.syronix.common.logger.Logger
import com.dradenor.course_ai.player.data.AiInteractItem
import com.dradenor.course_ai.signal.media.InteractMessageFilter
import com.dradenor.course_ai.signal.parser.SignalFileReader
import com.dradenor.course_ai.signal.rust.AISeekPointItem
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2.getVideoInteractId
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2.mergeMsgJson
import com.dradenor.yike.mvp.video.message.MediaMessage

object AiSignalManager {
    /**
     * courseId and lessonId are stored by setupSignalFile and later used as the key for the
     * LiveAiRoomInfoCache lookup in attachAnswerStatus.
     */
    private var courseId: Long = 0
    private var lessonId: Long = 0
    private var signalFilePath: String? = null
    /**
     * When true, queries are delegated to LcsNativeAPI and internalSignalsMap is not filled; it is
     * reassigned on every init or initBySync call.
     */
    private var isRustFullService = false

    private val logger = Logger("AISignalManager", true)

    /**
     * Reader for the local signal file; setupSignalFile replaces it, and clear shuts it down and
     * sets it to null.
     */
    private var signalService: SignalFileReader? = null

    // 触发点位 -> signal
    private val internalSignalsMap = sortedMapOf<Long, MutableList<MediaMessage>>()

    /**
     * A concrete TypeToken subclass lets Gson see the generic List<AISeekPointItem> type when
     * getInteractData parses the native JSON.
     */
    private class SeekPointListToken : TypeToken<List<AISeekPointItem>>()

    /**
     * 初始化
     *
     * @param isRust 控制是否启用rust信令
     */
    fun init(
        callback: Callback<Any>?,
        courseId: Long,
        classId: Long,
        otherId: Long,
        signalFilePath: String?,
        isRust: Boolean
    ) {
        logger.d("init", "开关：$isRust, 本地信令初始化开始 - 异步")
        
        isRustFullService = isRust

        // Runs in both modes, so switching to Rust still clears any map loaded by an earlier call.
        setupSignalFile(courseId, classId, signalFilePath)

        // In Rust mode the callback fires at once without loading. In local mode it fires only
        // from the loadAsync completion, after attachAnswerStatus has filled the map, so callers
        // should wait for it before querying.
        if (isRustFullService) {
            callback?.callback(Any())
        } else {
            signalService?.loadAsync(
                signalFilePath, courseId, classId, otherId
            ) { map ->
                attachAnswerStatus(map)
                callback?.callback(Any())
            }
        }
    }

    fun initBySync(
        courseId: Long, classId: Long, otherId: Long, signalFilePath: String?, isRust: Boolean
    ) {
        logger.d("initBySync", "开关：$isRust, 本地信令初始化开始 - 同步")
        isRustFullService = isRust
        // 本地信令 && 内部数据没有初始化
        if (!isRustFullService && internalSignalsMap.isEmpty()) {
            setupSignalFile(courseId, classId, signalFilePath)
            signalService?.load(
                signalFilePath, courseId, classId, otherId
            ) { map ->
                attachAnswerStatus(map)
            }
        }
    }

    private fun setupSignalFile(courseId: Long, classId: Long, signalFilePath: String?) {
        // clear runs first so the previous reader is shut down and the old map emptied before the
        // new ids and reader take effect.
        clear()
        signalService = SignalFileReader()
        this.courseId = courseId
        // classId is kept as lessonId, which the answer-status cache lookup uses.
        this.lessonId = classId
        this.signalFilePath = signalFilePath
        logger.d(
            "init",
            "AI课信令文件读取: courseId= $courseId , lessonId= $classId , signalFilePath= $signalFilePath"
        )
    }

    /**
     * Filters each time slot's messages, drops slots that end up empty, merges cached answer
     * status into the remaining messages, then copies the slots into internalSignalsMap, where
     * putAll replaces any existing list at the same time key.
     */
    private fun attachAnswerStatus(map: MutableMap<Long, MutableList<MediaMessage>>) {
        val multiInteractData: LiveAiRoomInfo? = LiveAiRoomInfoCache.getValueForce(courseId, lessonId)
        // Stays null when the cache has nothing; with associateBy, a later item with the same
        // interactId wins over an earlier one.
        val answerStatusMap: Map<Long, InteractAnswerStatusItem>? = multiInteractData?.run {
            val answerStatusList: List<InteractAnswerStatusItem> = interactInitConf.interactAnswerStatus
            answerStatusList.associateBy { it.interactId }
        }
        if (LiveContext.isDebug()) {
            answerStatusMap?.forEach { (id, status) ->
                logger.i(
                    "getAiInteractionList",
                    "InteractAnswerStatusItem接口缓存的答题状态数据 = ${id}，$status"
                )
            }
        }
        // An explicit iterator lets empty slots be removed during the loop without a
        // ConcurrentModificationException.
        val iterator = map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val mediaMessageList = entry.value
            InteractMessageFilter.filterInteract(mediaMessageList)
            // The list is checked only after filterInteract, so a slot whose messages were all
            // filtered out is removed from the map.
            if (mediaMessageList.isEmpty()) {
                iterator.remove()
                continue
            }
            mediaMessageList.forEach { mediaMessage ->
                val videoInteractId = getVideoInteractId(mediaMessage)
                // Messages with no cached status for their interaction id are left as they are.
                // For matches, the status JSON is merged into the message.
                if (answerStatusMap != null && answerStatusMap.containsKey(videoInteractId)) {
                    val answerStatus = answerStatusMap[videoInteractId]
                    mergeMsgJson(mediaMessage, answerStatus?.toJSONObject())
                }
                logger.i(
                    "getAiInteractionList",
                    "给信令添加解锁字段 mediaMessage = $mediaMessage"
                )
            }
        }
        internalSignalsMap.putAll(map)
    }

    fun unlockInteract(interactId: Long) {
        logger.d("unLockInteract", "internalSignalsMap解锁互动题interactId = $interactId")
        // In local mode the search walks slots in ascending time order. The labeled break stops at
        // the first message with a matching id, whether or not it was already unlocked, so later
        // messages with the same id are not touched. result only feeds the log.
        if (isRustFullService) {
            LcsNativeAPI.unlockInteractByIdWrapper(interactId)
        } else {
            var result = false
            breaKY@ for (mediaMessages in internalSignalsMap.values) {
                for (mediaMessage in mediaMessages) {
                    val videoInteractId = getVideoInteractId(mediaMessage)
                    if (interactId == videoInteractId) {
                        val signalData = SignalData.fromVideoSignal(mediaMessage)
                        if (signalData.getUnLocked() == VideoDirectoryItem.UNLOCK_TYPE) {
                            break@breaKY
                        } else {
                            SignalRecover2.setUnLocked(mediaMessage, VideoDirectoryItem.UNLOCK_TYPE)
                            result = true
                            break@breaKY
                        }
                    }
                }
            }
            logger.d("unLockInteract", "internalSignalsMap解锁互动题result = $result")
        }
    }

    /**
     * aitime列表
     *
     * @return LongArray
     */
    fun getAiInteractTime(): LongArray {
        logger.d("getAiInteractTime", "isRustFullService = $isRustFullService")
        val result: LongArray = if (isRustFullService) {
            // 返回字符串格式为 "[1234,1234]"
            val resultStr = LcsNativeAPI.getAiInteractTimeWrapper()
            // An empty string returns before the result log below.
            if (TextUtils.isEmpty(resultStr)) {
                return LongArray(0)
            }

            // Example: "[1000,2500]" loses its brackets and splits into 1000 and 2500. For "[]",
            // the split gives one empty piece, which dropLastWhile removes, so the result is an
            // empty array. A non-numeric piece makes toLong throw.
            val strList: Array<String> =
                resultStr.substring(1, resultStr.length - 1).split(",".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            val data = LongArray(strList.size)
            strList.forEachIndexed { index, str ->
                data[index] = str.trim { it <= ' ' }.toLong()
            }
            data
        } else {
            // The keys come from a sorted map, so the times are in ascending order.
            val times = LongArray(internalSignalsMap.size)
            var i = 0
            for (time in internalSignalsMap.keys) {
                times[i] = time
                ++i
            }
            times
        }
        logger.d("getAiInteractTime", "result = ${result.contentToString()}")
        return result
    }

    /**
     * 互动题列表
     */
    fun getInteractData(): MutableList<AiInteractItem> {
        logger.d("getInteractData", "isRustFullService = $isRustFullService")
        val result = arrayListOf<AiInteractItem>()
        if (isRustFullService) {
            // 返回 AISeekPointItem 的 json 列表
            val resultStr = LcsNativeAPI.getAiInteractPointWrapper()
            // An empty string or a null parse result gives an empty list. Each parsed point is
            // converted with AiInteractItem.getFromRust.
            if (!TextUtils.isEmpty(resultStr)) {
                val aiInteractItemList =
                    JsonUtil.getGson().fromJson<List<AISeekPointItem>>(
                        resultStr,
                        SeekPointListToken().type
                    )
                if (aiInteractItemList != null) {
                    for (item in aiInteractItemList) {
                        val interactItem = AiInteractItem.getFromRust(item)
                        result.add(interactItem)
                    }
                }
            }
        } else {
            for ((key, mediaMessages) in internalSignalsMap) {
                if (mediaMessages.isNotEmpty()) {
                    // Builds one item per non-empty slot from its first message. The first
                    // argument is the key divided by 1000 with truncation, for example 61500 gives
                    // 61. The locked flag is true if any message in the slot is locked.
                    val interactItem = AiInteractItem(
                        key / 1000,
                        key,
                        getDirectoryName(mediaMessages[0]),
                        getVideoInteractId(mediaMessages[0]),
                        isMediaMessageListLocked(mediaMessages)
                    )
                    result.add(interactItem)
                }
            }
        }
        logger.d("getInteractData", "result = $result")
        return result
    }

    /**
     * Linear scan of the directory list; returns "" when no entry has this message's interaction
     * id.
     */
    private fun getDirectoryName(mediaMessage: MediaMessage): String {
        val list = AiDirectoryManager.INSTANCE.getVideoDirectoryList()
        for (item in list) {
            if (item.interactId == getVideoInteractId(mediaMessage)) {
                return item.name
            }
        }
        return ""
    }

    private fun isMediaMessageListLocked(mediaMessages: List<MediaMessage>): Boolean {
        for (mediaMessage in mediaMessages) {
            val signalData = SignalData.fromVideoSignal(mediaMessage)
            // Only LOCK_TYPE counts as locked; any other unlock value counts as unlocked, and an
            // empty list returns false.
            if (signalData.getUnLocked() == VideoDirectoryItem.LOCK_TYPE) {
                logger.d(
                    "mediaMessageListIsLocked", "未解锁 return true,mediaMessage:$mediaMessage"
                )
                return true
            }
        }
        logger.d(
            "mediaMessageListIsLocked",
            "所有题已解锁 return false,mediaMessages size:" + mediaMessages.size + "，第一条消息：" + mediaMessages.firstOrNull()
        )
        return false
    }

    /**
     * 根据aitime查找互动题
     *
     */
    fun findAiInteract(playTime: Long): MutableList<MediaMessage?> {
        logger.d("aiInteractFind", "isRustFullService = $isRustFullService")
        if (isRustFullService) {
            return arrayListOf()
        }

        val result: MutableList<MediaMessage?> = arrayListOf()
        // Needs an exact key match, so a play time between two trigger points finds nothing.
        if (internalSignalsMap.containsKey(playTime)) {
            val mediaMessageList = internalSignalsMap.get(playTime)
            logger.d(
                "aiInteractFind",
                "onAiInteractFind 回调时间playTime：" + playTime + " 找到互动题,size=" + (mediaMessageList
                    ?.size)
            )
            if (!mediaMessageList.isNullOrEmpty()) {
                // Reports the first message's interaction id to AiDirectoryManager with the source
                // tag "nativeSignal" before returning the messages.
                AiDirectoryManager.INSTANCE.onInteractFound(
                    getVideoInteractId(
                        mediaMessageList.first()
                    ), "nativeSignal"
                )
                // The result is a new list, so changing it does not change the map, but the
                // message objects are shared.
                result.addAll(mediaMessageList)
            }
        } else {
            logger.d(
                "aiInteractFind",
                "onAiInteractFind 回调时间playTime：" + playTime + " 没有找到互动题"
            )
        }
        return result
    }

    /**
     * 返回该时间点上从指定互动题开始的互动题列表
     */
    fun findOutInteractList(
        playTime: Long, lastInteractId: Long
    ): List<MediaMessage> {
        logger.d("findOutInteractList", "isRustFullService = $isRustFullService")
        if (isRustFullService) {
            return arrayListOf()
        }
        if (!internalSignalsMap.containsKey(playTime)) {
            return emptyList()
        }
        val messages = internalSignalsMap[playTime]
        if (messages.isNullOrEmpty()) {
            return emptyList()
        }
        // Example: a slot holding ids 5, 7 and 9 with lastInteractId 7 returns the messages for 7
        // and 9, including the matching one. An id not found in the slot returns an empty list.
        val lastIncludeIndex = messages.indexOfFirst { mediaMessage ->
            getVideoInteractId(mediaMessage) == lastInteractId
        }
        return if (lastIncludeIndex != -1) {
            // toMutableList copies the subList, so the result is not a view backed by the map's
            // list.
            messages.subList(
                lastIncludeIndex, messages.size
            ).toMutableList()
        } else {
            emptyList()
        }
    }

    /**
     * Shuts down the reader and empties the map but leaves isRustFullService and the stored ids
     * unchanged.
     */
    fun clear() {
        if (signalService != null) {
            signalService!!.shutdown()
            signalService = null
        }

        internalSignalsMap.clear()
    }
}
