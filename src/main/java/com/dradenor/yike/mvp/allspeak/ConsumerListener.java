package com.dradenor.yike.mvp.allspeak;

/**
 * Receives interaction start and end from BookSpeakConsumer.
 */
public interface ConsumerListener {
    /*开始发言
     * @param interactId*/
    void onInteractStart(int interactId);

    /*结束发言*/
    void onInteractEnd();
}
