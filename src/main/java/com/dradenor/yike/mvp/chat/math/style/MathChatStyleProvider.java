package com.dradenor.yike.mvp.chat.math.style;

import com.dradenor.yike.mvp.chat.math.bubble.MathGroupStudentChatBubbleHandler;
import com.dradenor.yike.mvp.chat.style.ChatButtonStyle;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractEmojiChatView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;

/**
 * Every default returns null. Implementors override only the styles they customise, and callers
 * must treat null as "no custom style".
 */
public interface MathChatStyleProvider {
    default ChatButtonStyle getChatItemLayoutProvider() {
        return null;
    }

    default MathGroupStudentChatBubbleHandler.BubbleViewCallback getBubbleHandlerProvider() {
        return null;
    }

    default InteractHotChatView.HotChatConfigure getHotChatViewProvider() {
        return null;
    }

    default InteractEmojiChatView.EmojiChatConfigure getEmojiChatViewProvider() {
        return null;
    }

    /** The chat area's own style; null keeps the default toast layout and no limits. */
    default ChatStyle getChatStyle() {
        return null;
    }

    /** The bubble style of the group students' chat bubbles (same as {@link #getBubbleHandlerProvider()}). */
    default MathGroupStudentChatBubbleHandler.BubbleViewCallback getBubbleStyle() {
        return getBubbleHandlerProvider();
    }

    /** Style of a room's chat area: its toast layout and the word and emoji limits (0 none). */
    interface ChatStyle {
        int getToastLayoutId();

        boolean isCustomStyle();

        int getWordLimit();

        int getEmojiLimit();
    }
}
