/*
 * Resolves which video clarity an AI lesson plays. It turns the lesson's video addresses, fetched
 * from AiEnterRoomDataManager by course and lesson, into display items and play URLs. Wherever
 * callers pass no clarity, getSavedClarity supplies the value stored under one local key, or
 * "high" if none is stored. findVideoItem is the shared lookup: it ranks clarities by number and
 * returns the entry nearest the wanted one, so a clarity the lesson lacks falls back to a
 * neighbour instead of failing. getUrlList is the only caller of saveClarity, so the next default
 * follows the clarity last resolved for playback.
 */
package com.dradenor.course_ai.player

import com.baidu.homework.common.utils.StringUtils
import com.baidu.homework.livecommon.baseroom.aienterroom.data.manager.AiEnterRoomDataManager
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo
import com.syronix.common.cache.CpuThreadConfig
import com.syronix.common.logger.Logger
import com.dradenor.course_ai.player.data.DefinitionItem

class AiDefinitionManager {

    companion object {
        private val logger = Logger("play", true)

        @JvmStatic
        fun getLogger(): Logger {
            return logger
        }

        /** The player's cache key of the lesson's video at a clarity (the saved one when empty). */
        fun buildKey(course: Long, lesson: Long, def: String?): String {
            // Null and empty both mean no explicit choice, so the key follows the saved clarity;
            // for example, course 5 and lesson 7 with nothing saved give ai_video_5_7_high.
            val clarity = if (def.isNullOrEmpty()) getSavedClarity() else def
            return "ai_video_${course}_${lesson}_$clarity"
        }

        /**
         * 获取默认清晰度item
         */
        fun getDefaultItem(course: Long, lesson: Long): LiveAiRoomInfo.VideoInfo.VideoAddressItem {
            getLogger().e("AiDefinitionManager", "获取默认item, course = $course, lesson = $lesson")
            // The saved clarity need not exist in this lesson; findVideoItem then returns the
            // nearest entry by rank.
            return findVideoItem(course, lesson, getSavedClarity())
        }

        /**
         * 获取清晰度列表
         */
        fun getClarityList(course: Long, lesson: Long, def: String?): ArrayList<DefinitionItem> {
            getLogger().e(
                "AiDefinitionManager",
                "获取清晰度列表, course = $course, lesson = $lesson, def = $def"
            )
            val resultList = ArrayList<DefinitionItem>()
            val videoInfo = AiEnterRoomDataManager.INSTANCE.getDataByCourseId(course, lesson).videoInfo
            // Items keep the order of videoAddress. A def that matches no entry leaves no item
            // selected, and duplicate clarities equal to def would each be selected.
            videoInfo.videoAddress.forEachIndexed { index, it ->
                val item = DefinitionItem()
                item.key = it.clarity
                // Unrecognised clarity names still get an item, with an empty label.
                item.text = getClarityLabel(it.clarity)
                if (StringUtils.isEmpty(def)) {
                    //def为空，顺序遍历是第一个则为高亮item
                    if (index == 0) {
                        item.isSelected = true
                    }
                } else {
                    //def有值则比较def与遍历item是否相等
                    if (def == it.clarity) {
                        item.isSelected = true
                    }
                }
                resultList.add(item)
            }
            return resultList
        }

        /**
         * 获取url播放地址列表
         */
        fun getUrlList(course: Long, lesson: Long, def: String?): Array<out String> {
            getLogger().e(
                "AiDefinitionManager",
                "获取url播放列表, course = $course, lesson = $lesson, def = $def"
            )
            //def为空时使用本地保存的清晰度兜底
            val item = findVideoItem(
                course, lesson,
                if (def.isNullOrEmpty()) getSavedClarity() else def
            )
            // The resolved item's clarity is saved, not the requested def, so asking for a missing
            // clarity stores its fallback, and the next empty-def call starts from that.
            saveClarity(item.clarity)
            return item.urls.toTypedArray()
        }

        /**
         * 获取清晰度展示文字
         */
        fun getClarityLabel(definitionType: String): String {
            return when (definitionType) {
                "high" -> "高清"
                "standard" -> "标清"
                "ultra" -> "超清"
                else -> ""
            }
        }

        //从本地读取保存的清晰度
        private fun getSavedClarity(): String {
            var saveClarity = CpuThreadConfig.getString("DEFINITION_SAVE_KEY")
            getLogger().e("AiDefinitionManager", "读取本地清晰度，保存值 = $saveClarity")
            // Null or empty stored values fall back to high, so callers always receive a non-empty
            // clarity.
            if (saveClarity.isNullOrEmpty()) {
                saveClarity = "high"
                getLogger().e("AiDefinitionManager", "读取本地清晰度, 使用默认值 = high")
            }
            return saveClarity
        }

        //保存清晰度值
        private fun saveClarity(clarity: String) {
            getLogger().e("AiDefinitionManager", "保存清晰度，save = $clarity")
            CpuThreadConfig.putString("DEFINITION_SAVE_KEY", clarity)
        }

        //找到清晰度匹配的item
        private fun findVideoItem(
            course: Long,
            lesson: Long,
            def: String?
        ): LiveAiRoomInfo.VideoInfo.VideoAddressItem {
            val videoInfo = AiEnterRoomDataManager.INSTANCE.getDataByCourseId(course, lesson).videoInfo
            val list = videoInfo.videoAddress
            // An empty address list returns a freshly constructed item instead of throwing; its
            // clarity and urls are whatever that constructor leaves.
            if (list.size == 0) {
                //异常情况：视频质量列表为空
                getLogger().e("AiDefinitionManager", "空数据异常，返回空")
                return LiveAiRoomInfo.VideoInfo.VideoAddressItem()
            }
            var resultItem: LiveAiRoomInfo.VideoInfo.VideoAddressItem? = null
            var minRank: Int = Int.MAX_VALUE
            // Example: def high (rank 2) over [standard, ultra]. Standard gives diff -1 and abs 1,
            // and is taken because 1 < MAX_VALUE. Ultra gives diff +1 and abs 1, which ties, and
            // it wins because diff > 0, so ties favour the higher clarity. Among equal entries
            // with positive diff, the later one replaces the earlier.
            list.forEach {
                //两项相减得到差值
                val diff: Int = getClarityRank(it.clarity) - getClarityRank(def)
                //相减后绝对值较小，就是我们要找的
                val abs: Int = kotlin.math.abs(diff)
                if (abs < minRank) {
                    minRank = abs
                    resultItem = it

                    getLogger().e(
                        "AiDefinitionManager",
                        "def = ${it.clarity}, diff = $diff, abs = $abs, 更新值和item，绝对值更小"
                    )
                } else if (abs == minRank) {
                    //等于最小值，则计算差值，正数更大，因为我们找差值为正数最小的，也就是清晰度更大的
                    if (diff > 0) {
                        minRank = abs
                        resultItem = it

                        getLogger().e(
                            "AiDefinitionManager",
                            "def = ${it.clarity}, diff = $diff, abs = $abs, 更新值和item，清晰度更高"
                        )
                    }
                }
            }

            // Ranks lie in 1..3, so abs is at most 2 and the first entry always beats MAX_VALUE;
            // resultItem is therefore non-null whenever the list is non-empty.
            return resultItem!!
        }

        //定义顺序
        private fun getClarityRank(def: String?): Int {
            // Null and unrecognised names rank 3 like ultra, so an unknown def resolves toward
            // ultra and unknown entries compete as if they were ultra.
            return when (def) {
                "ultra" -> 3
                "standard" -> 1
                "high" -> 2
                else -> 3
            }
        }
    }
}
