package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble;

/** What a chat bubble shows once it has faded in. */
public final class BubbleContent {

    public enum ContentType {
        TEXT,
        LOTTIE,
        IMAGE
    }

    private BubbleContent() {
    }
}
