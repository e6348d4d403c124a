/*
 * Serializable record of an assistant's id, name, online status and push text; only status 1
 * counts as online.
 */
package com.dradenor.yike.mvp.plugin.tutor.state

import java.io.Serializable

data class TutorStateInfo(
    var assistantId: Long = 0,
    var assistantName: String? = "",
    var assistantOnlineStatus: Int = 0,
    var onlinePush: String = ""
) : Serializable {

    /**
     * 是否为在线状态
     */
    fun isOnline(): Boolean {
        return assistantOnlineStatus == 1
    }

}
