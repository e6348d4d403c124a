/*
 * Supplies the layout and the hot-word and send button ids for a chat button bar.
 */
package com.dradenor.yike.mvp.plugin.chat2.func;

public interface ChatBtnIdProvider {

    int getLayoutId();

    int getHotBtnId();

    int getSendBtnId();
}
