package com.dradenor.yike.mvp.plugin.chat2.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.dradenor.yike.mvp.hx.chat.ChatBaseHolder;
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter;
import com.syronix.youxue.R;

/**
 * Message list of the mixed (2.0) chat panel: text rows as in {@link ChatMessageAdapter}, and
 * emoji rows that show the sender's name and the emoji image, played once as an animation when
 * the message asks for it.
 */
public class MixChat2MessageAdapter extends ChatMessageAdapter {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_EMOJI = 1;

    public MixChat2MessageAdapter(Context context) {
        super(context);
    }

    /** A message is an emoji when it carries an emoji id or an emoji image. */
    public static boolean isEmoji(ChatMsgInfo info) {
        return info != null && info.emojiUrls != null
                && (info.iconId > 0 || !TextUtils.isEmpty(info.emojiUrls.getUrl()));
    }

    @Override
    public int getItemViewType(int position) {
        return isEmoji(visibleMessages.get(position)) ? TYPE_EMOJI : TYPE_TEXT;
    }

    @Override
    public ChatBaseHolder createHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_EMOJI) {
            View row = LayoutInflater.from(context).inflate(R.layout.mix_chat2_emoji_item, viewGroup, false);
            return new MixEmojiHolder(context, viewGroup, row);
        }
        return super.createHolder(viewGroup, viewType);
    }

    public class MixEmojiHolder extends ChatBaseHolder {
        final TextView nameView;
        final LottieAnimationView emojiView;
        /** The message this row shows now. */
        ChatMsgInfo current;

        public MixEmojiHolder(Context context, ViewGroup parent, View view) {
            super(context, parent, view);
            nameView = view.findViewById(R.id.mix_chat_emoji_name);
            emojiView = view.findViewById(R.id.mix_chat_emoji_view);
        }

        @Override
        public void bind(ChatMsgInfo item, int position) {
            current = item;
            String name = item.isSelf() ? "我" : item.getName();
            SpannableStringBuilder text = new SpannableStringBuilder(name == null ? "：" : name + "：");
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#BBC6EF")), 0, text.length(), 18);
            nameView.setText(text);
            emojiView.cancelAnimation();
            emojiView.removeAllAnimatorListeners();
            String json = item.emojiUrls.urls == null ? null : item.emojiUrls.urls.json;
            // An animated emoji plays once; when it ends the flag is cleared, so a rebind of the
            // same message shows the still image.
            if (item.emojiUrls.isAnimation() && !TextUtils.isEmpty(json)) {
                LottieCompositionFactory.fromUrl(context, json)
                        .addListener(new MixChat2MessageAdapter$MixEmojiHolder$1(this, item));
            } else if (item.emojiUrls.urls != null && !TextUtils.isEmpty(item.emojiUrls.urls.png)) {
                imageLoader.load(item.emojiUrls.urls.png).into(emojiView);
            } else {
                emojiView.setImageDrawable(null);
            }
        }

        /** Plays the loaded animation once; {@code listener} runs when it ends. */
        void play(com.airbnb.lottie.LottieComposition composition, android.animation.Animator.AnimatorListener listener) {
            emojiView.setComposition(composition);
            emojiView.setRepeatCount(0);
            emojiView.addAnimatorListener(listener);
            emojiView.playAnimation();
        }
    }
}
