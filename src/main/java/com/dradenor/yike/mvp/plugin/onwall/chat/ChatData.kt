/*
 * Serializable record of one chat message: sender name, text, URLs, VIP flag and avatar.
 */
package com.dradenor.yike.mvp.plugin.onwall.chat

import java.io.Serializable

data class ChatData(
    val uname: String,
    val text: String,
    val nickPendantUrl: String,
    val multiCorrectUrl: String,
    val isVip: Int,
    val avatar: String
):Serializable
