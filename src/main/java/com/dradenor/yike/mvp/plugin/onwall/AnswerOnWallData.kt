/*
 * Serializable data for answer-on-wall steps: action names the step, and the other fields carry
 * the answer page, list or map, interaction ids, room, drawn student and rotate value.
 */
package com.dradenor.yike.mvp.plugin.onwall

import java.io.Serializable

data class AnswerOnWallData @JvmOverloads constructor(
    /**
     * 数据下行action
     */
    var action: String = "",

    var answer_current_page: Int = 1,

    /**
     * 答案列表
     */
    var answer_list: MutableList<AnswerItem>? = null,

    /**
     * Map类型的答案列表
     */
    var answerMap: LinkedHashMap<Long, AnswerItem>? = null,

    /**
     * 课件id
     */
    val interact_id: String = "",

    /**
     * 静态互动类别
     */
    val interact_type: Int = 0,

    val liveRoomId: String = "",

    val pid: Int = 0,

    /**
     * 被抽中人的id
     */
    var studentUid: Long = 0,

    var rotate: String = "") : Serializable {
    /**
     * String values for action; the comments mark which steps are polled, and the rotate and
     * unselected steps cover the selected student and the wheel.
     */
    companion object {
        /**
         * 开始答题-轮询
         */
        const val ANSWER_ON_WALL_START = "Answer_on_wall_start"

        /**
         * 随机抽学生
         */
        const val ANSWER_ON_WALL = "Answer_on_wall"

        /**
         * 结束答题-轮询
         */
        const val ANSWER_ON_WALL_END = "Answer_on_wall_end"

        /**
         * 切换答题页-轮询
         */
        const val ANSWER_PAGE_CHANGE = "Answer_page_change"

        /**
         * 已选择
         */
        const val ANSWER_SELECTED = "Answer_selected"

        /**
         * 已抽取学生自动旋转
         */
        const val ANSWER_SELECTED_ROTATE = "Answer_selected_rotate"

        /**
         * 继续抽下一个-轮询
         * (抽完后 不再抽了，停止转盘)
         */
        const val ANSWER_UNSELECTED = "Answer_unselected"
    }
}
