/*
 * Declares the operations a chat-book screen offers: taking the interaction message model,
 * fullscreen switching, and showing or hiding loading, the end page and the people bar.
 */
package com.dradenor.yike.mvp.chatbook;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

public interface ChatBookView extends ComponentProvider {

    void setInteractDelegate(ChatMessageModel model);

    void setFullscreen(boolean fullscreen);

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 隐藏loading
     */
    void hideLoading();

    /**
     * 显示结课页
     */
    void showEndPage();

    void showPeopleBar();

    void hideBar();
}
