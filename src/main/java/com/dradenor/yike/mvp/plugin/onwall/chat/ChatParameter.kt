/*
 * Serializable index, bottom position and ChatPosition; every field defaults to zero.
 */
package com.dradenor.yike.mvp.plugin.onwall.chat

import java.io.Serializable

data class ChatParameter(var index:Int=0,var bottomPosition:Double=0.0,var pos:ChatPosition= ChatPosition()):Serializable
