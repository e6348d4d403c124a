/*
 * Receives LottieCache load events for one message on one bubble and decides what the bubble
 * shows. A loaded composition is played in the Lottie view, made visible and scaled; a null
 * composition or an error falls back to the message text through bindTextOf.
 * ChatBubbleView.loadLottie creates one instance per load.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble;

import com.airbnb.lottie.LottieComposition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.cache.LottieCache;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

final class ChatBubbleView$LottieLoadCallback implements LottieCache.LoadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatBubbleView val$bubble;
    final ChatMessageModel val$messageModel;

    ChatBubbleView$LottieLoadCallback(ChatBubbleView chatBubbleView, ChatMessageModel chatMessageModel) {
        this.val$bubble = chatBubbleView;
        this.val$messageModel = chatMessageModel;
    }

    @Override
    public void onStart(String source, boolean flag) {
        if (PatchProxy.proxy(new Object[]{source, Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46458, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sets a fixed drawable on the Lottie view when loading starts; the view is not made
        // visible here, which only happens once a composition arrives. The same resource ID is the
        // first drawable that loadImage passes to bind.
        ChatBubbleView.getLottieView(this.val$bubble).setImageResource(2131231554);
    }

    @Override
    public void onLoadResult(LottieComposition composition, boolean flag) {
        if (PatchProxy.proxy(new Object[]{composition, Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46459, new Class[]{LottieComposition.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (composition != null) {
            ChatBubbleView.getLottieView(this.val$bubble).setComposition(composition);
            ChatBubbleView.getLottieView(this.val$bubble).playAnimation();
            ChatBubbleView chatBubbleView = this.val$bubble;
            // Visibility is set after playback starts and before the scale is applied.
            ChatBubbleView.setContentVisibilityOf(chatBubbleView, ChatBubbleView.getLottieView(chatBubbleView));
            ChatBubbleView chatBubbleView2 = this.val$bubble;
            // Scale is 1.18 for the local user's own messages and 1.1 for others, so a 56 px
            // own-message view is drawn at about 66 px.
            ChatBubbleView.applyScaleOf(chatBubbleView2, ChatBubbleView.getLottieView(chatBubbleView2), ChatBubbleView.getScaleValueOf(this.val$bubble, this.val$messageModel));
        } else {
            // A null composition gets the same text fallback as an error.
            ChatBubbleView.bindTextOf(this.val$bubble, this.val$messageModel);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 46460, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatBubbleView.bindTextOf(this.val$bubble, this.val$messageModel);
    }
}
