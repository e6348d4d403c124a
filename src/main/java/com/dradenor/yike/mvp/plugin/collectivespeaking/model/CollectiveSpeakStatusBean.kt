package com.dradenor.yike.mvp.plugin.collectivespeaking.model

import java.io.Serializable

/**
 * 集体演说信令
 */
data class CollectiveSpeakStatusBean(var lessonId: Long,
                                     var liveRoomId: Long,
                                     var interactId: Long,
                                     var bizType: Int,
                                     var uid: Long,
                                     var micStatus: Int = 0) : Serializable
