package com.dradenor.yike.mvp.plugin.onwall.chat

import java.io.Serializable

/**
 * Defaults on every parameter give a no-arg constructor; chatData stays null until set.
 */
data class ChatOnWallData(var action: String="",
                          var chatData: ChatData? =null,
                          var chatParameter: ChatParameter= ChatParameter(),
                          var pg:Long=0, var delete:Boolean=false, var recover:Boolean=false):Serializable
