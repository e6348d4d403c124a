/*
 * Contract a component provider implements to hear when private-chat speaking permission changes.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface TutorChatCallback extends ComponentProvider {

    /**
     * 私聊是否允许发言改变监听
     */
    void onCanTalkChanged(boolean canTalk);
}
