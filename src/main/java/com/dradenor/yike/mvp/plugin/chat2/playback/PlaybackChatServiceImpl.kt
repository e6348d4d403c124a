/*
 * Chat service for playback that, on construction, creates a PlaybackChatPlugin for the given
 * session, class and lesson. It hands the plugin a dependency object that fetches other services
 * from ServiceLocator. The chat panel service is looked up lazily and cached, while the player is
 * looked up on every call. onDestroy drops both the cache and the plugin reference.
 */
package com.dradenor.yike.mvp.plugin.chat2.playback

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator
import com.dradenor.yike.mvp.data.UserStatusManager
import com.dradenor.yike.mvp.mix.service.chat.ChatPanelService
import com.dradenor.yike.mvp.mix.service.chat.status.ChatStatusService
import com.dradenor.yike.mvp.plugin.chat2.playback.config.PlaybackChatHelper
import com.dradenor.yike.mvp.plugin.chat2.playback.config.PlaybackDependencies
import com.dradenor.yike.mvp.plugin.player.PlayerComponent

class PlaybackChatServiceImpl(
    controllerProvider: ComponentHost,
    private val sessionId: Long,
    private val classId: Long,
    private val lessonId: Long,
    private val userStatusManager: UserStatusManager
) : AbsComponentService(controllerProvider), ChatStatusService {

    private var chatPanelService: ChatPanelService? = null

    private var plugin: PlaybackChatPlugin? = null

    init {
        PlaybackChatHelper.logger.e("PBService", "回放聊天服务接入")
        // The host context is cast to Activity, so a host whose context is not an Activity throws
        // ClassCastException here.
        val act = controllerProvider.context as Activity
        val dependencies = object : PlaybackDependencies {
            override fun getMixService(): ChatPanelService? {
                // Cached after the first non-null lookup; a null result is retried on the next
                // call.
                if (chatPanelService == null) {
                    chatPanelService = ServiceLocator.getInstance().get(ChatPanelService::class.java)
                }
                return chatPanelService
            }

            override fun getPlayer(): PlayerComponent {
                // Not cached, so each call returns whatever ServiceLocator currently holds.
                return ServiceLocator.getInstance().get(PlayerComponent::class.java)
            }
        }
        plugin = PlaybackChatPlugin(act, sessionId, classId, lessonId, userStatusManager, dependencies)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // After this, any later getMixService call looks the service up again.
        chatPanelService = null
        plugin = null
    }
}
