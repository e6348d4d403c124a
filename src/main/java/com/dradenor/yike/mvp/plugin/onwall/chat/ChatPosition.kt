/*
 * Serializable left and top coordinates as doubles, both defaulting to 0.0.
 */
package com.dradenor.yike.mvp.plugin.onwall.chat

import java.io.Serializable

data class ChatPosition(var left:Double=0.0,var top:Double=0.0):Serializable
