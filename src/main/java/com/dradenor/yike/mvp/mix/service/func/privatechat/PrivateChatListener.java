package com.dradenor.yike.mvp.mix.service.func.privatechat;

/**
 * 私聊信令监听器
 */
public interface PrivateChatListener {

    /**
     * 收到私聊信息时
     *
     * @param message      私聊文本消息
     * @param localPrivate 是否为本地假私聊
     */
    void onPrivateMessage(String message, boolean localPrivate);
}
