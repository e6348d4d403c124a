/*
 * Serializable holder for message text and a local-private flag; defaults allow construction
 * without arguments.
 */
package com.dradenor.yike.mvp.plugin.assist

import java.io.Serializable

data class AssistMessage(
    var sendContent: String = "", // 发送内容
    var localPrivate: Boolean = false
) : Serializable {
    override fun toString(): String {
        return "MockAssistMessage(sendContent=$sendContent, localPrivate=$localPrivate)"
    }
}
