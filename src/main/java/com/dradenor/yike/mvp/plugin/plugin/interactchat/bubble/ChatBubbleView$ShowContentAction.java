/*
 * Runs after the bubble's fade-in ends and fills the bubble with the message's content. It asks
 * the bubble for the content type, from the message and the emoji-switch flag, and routes to the
 * Lottie load, the image load or the text bind. ChatBubbleView.onShow builds it and passes it to
 * fadeInView, whose end listener invokes it.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChatBubbleView$ShowContentAction extends Lambda<Unit> implements Function0<Unit> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatBubbleView val$bubble;
    final ChatMessageModel val$messageModel;
    final boolean val$isEmojiSwitch;

    ChatBubbleView$ShowContentAction(ChatBubbleView chatBubbleView, ChatMessageModel chatMessageModel, boolean isEmojiSwitch) {
        super(0);
        this.val$bubble = chatBubbleView;
        this.val$messageModel = chatMessageModel;
        this.val$isEmojiSwitch = isEmojiSwitch;
    }

    @Override
    public Unit invoke() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46457, new Class[0], Object.class);
        if (proxy.isSupported) {
            return (Unit) proxy.result;
        }
        showContent();
        return Unit.INSTANCE;
    }

    public final void showContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46456, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a container nothing is loaded and the bubble stays empty; the same null check
        // gates sizing in layoutBubble and the text size in bindText.
        if (this.val$bubble.getContainer() != null) {
            ChatBubbleView chatBubbleView = this.val$bubble;
            ChatMessageModel chatMessageModel = this.val$messageModel;
            BubbleContent.ContentType contentType = chatBubbleView.getContentType(chatMessageModel, this.val$isEmojiSwitch);
            switch (contentType) {
                case LOTTIE:
                    // Lottie content can still end up as text if the load fails or yields no
                    // composition.
                    ChatBubbleView.loadLottieOf(chatBubbleView, chatMessageModel);
                    break;
                case IMAGE:
                    ChatBubbleView.loadImageOf(chatBubbleView, chatMessageModel);
                    break;
                case TEXT:
                    ChatBubbleView.bindTextOf(chatBubbleView, chatMessageModel);
                    break;
                // Any other content type leaves every content view as it is, hidden after
                // layoutBubble.
                default:
                    break;
            }
        }
    }
}
