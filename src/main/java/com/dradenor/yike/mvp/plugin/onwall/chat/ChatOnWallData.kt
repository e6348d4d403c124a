package com.dradenor.yike.mvp.plugin.onwall.chat

import java.io.Serializable

/**
 * Defaults on every parameter give a no-arg constructor; chatData stays null until set.
 */
data class ChatOnWallData(var action: String="",
                          var chatData: ChatData? =null,
                          var chatParameter: ChatParameter= ChatParameter(),
                          var pageId: Long = 0,
                          /** Flagged deleted (kept in the list so later indexes still match). */
                          var isDelete: Boolean = false,
                          /** Rebuilt from the signals recovered when entering the room. */
                          var formExt: Boolean = false):Serializable
