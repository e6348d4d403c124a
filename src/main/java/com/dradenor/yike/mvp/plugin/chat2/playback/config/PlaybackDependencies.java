/*
 * Gives playback chat code its two collaborators, a player component and a chat panel service,
 * through implementer-provided getters.
 */
package com.dradenor.yike.mvp.plugin.chat2.playback.config;

import com.dradenor.yike.mvp.mix.service.chat.ChatPanelService;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;

public interface PlaybackDependencies {
    /**
     * @return 播放器
     */
    PlayerComponent getPlayer();

    /**
     * @return 聊天服务
     */
    ChatPanelService getMixService();
}
