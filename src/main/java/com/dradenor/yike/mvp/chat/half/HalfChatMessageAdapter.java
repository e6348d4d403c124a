/*
 * Renders chat messages as single styled text lines in a list. onCreateViewHolder defers to
 * createHolder, which inflates one row layout and wraps it in a HalfViewHolder. bind builds a
 * SpannableStringBuilder from an optional label image span taken from the parent adapter's
 * labelDrawables, followed by a prefix and the message content. The text and colours of the prefix
 * and content depend on attrType and on whether the sender is the current user. When the message
 * carries a labelUrl, bind calls the parent adapter's loadLabelImage with the message and position
 * after the text is set.
 */
package com.dradenor.yike.mvp.chat.half;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chat.half.span.CenterImageSpan;
import com.dradenor.yike.mvp.hx.chat.ChatBaseHolder;
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter;

public class HalfChatMessageAdapter extends ChatMessageAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HalfChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 37997, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        // Both entry points yield the same HalfViewHolder unless a patch intervenes.
        return proxy.isSupported ? (RecyclerView.ViewHolder) proxy.result : createHolder(viewGroup, i);
    }

    @Override
    public ChatBaseHolder createHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 37996, new Class[]{ViewGroup.class, Integer.TYPE}, ChatBaseHolder.class);
        // Every row uses the same inflated layout, whatever the view type i.
        return proxy.isSupported ? (ChatBaseHolder) proxy.result : new HalfViewHolder(this.context, viewGroup, LayoutInflater.from(this.context).inflate(2131558841, viewGroup, false));
    }

    public class HalfViewHolder extends ChatBaseHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The single text view that shows the whole message, including the label image.
         */
        TextView label;

        public HalfViewHolder(Context context, ViewGroup viewGroup, View view) {
            super(context, viewGroup, view);
            this.label = (TextView) view.findViewById(2131366235);
        }

        @Override
        public void bind(ChatMsgInfo chatMsgInfo, int i) {
            if (PatchProxy.proxy(new Object[]{chatMsgInfo, new Integer(i)}, this, changeQuickRedirect, false, 37999, new Class[]{ChatMsgInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The label id is cast to int for the lookup; with no drawable there is no label image
            // and no placeholder text.
            Drawable drawable = (Drawable) HalfChatMessageAdapter.this.labelDrawables.get((int) chatMsgInfo.labelId);
            // The first character is a placeholder replaced by the label image span.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(drawable == null ? "" : "1  ");
            // The two spaces after the placeholder separate the image from the prefix, and the
            // bounds fix the image at 27 by 12 dp.
            if (drawable != null) {
                drawable.setBounds(0, 0, DensityUtil.dp2px(27.0f), DensityUtil.dp2px(12.0f));
                spannableStringBuilder.setSpan(new CenterImageSpan(drawable), 0, 1, 17);
            }
            // attrType 1 and 2 differ only in the prefix string; both colour the prefix #4CD0F5
            // and the content #DDDAF5.
            if (chatMsgInfo.getAttrType() == 1) {
                String string = HalfChatMessageAdapter.this.context.getResources().getString(2131820631);
                SpannableString spannableString = new SpannableString(string);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4CD0F5")), 0, string.length(), 18);
                spannableStringBuilder.append(spannableString);
                // Content must be non-null in every branch, because its length is read to set the
                // colour span.
                String content = chatMsgInfo.getContent();
                SpannableString spannableString2 = new SpannableString(content);
                spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#DDDAF5")), 0, content.length(), 18);
                spannableStringBuilder.append(spannableString2);
            } else if (chatMsgInfo.getAttrType() == 2) {
                String string2 = HalfChatMessageAdapter.this.context.getResources().getString(2131820628);
                SpannableString spannableString3 = new SpannableString(string2);
                spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#4CD0F5")), 0, string2.length(), 18);
                spannableStringBuilder.append(spannableString3);
                String content2 = chatMsgInfo.getContent();
                SpannableString spannableString4 = new SpannableString(content2);
                spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#DDDAF5")), 0, content2.length(), 18);
                spannableStringBuilder.append(spannableString4);
            } else if (chatMsgInfo.getAttrType() == 0 && chatMsgInfo.getUid() == LiveContext.getInstance().getUid()) {
                String string3 = HalfChatMessageAdapter.this.context.getResources().getString(2131820629);
                SpannableString spannableString5 = new SpannableString(string3);
                spannableString5.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCB35")), 0, string3.length(), 18);
                spannableStringBuilder.append(spannableString5);
                String content3 = chatMsgInfo.getContent();
                SpannableString spannableString6 = new SpannableString(content3);
                spannableString6.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCB35")), 0, content3.length(), 18);
                spannableStringBuilder.append(spannableString6);
            } else {
                // All other cases, including attrType 0 from other users and unlisted attrType
                // values, show the sender name and a full-width colon. For example, with a label
                // drawable, the name X and the content hi, the text is "1  X：hi" with the image
                // over the 1.
                String str = chatMsgInfo.getName() + "：";
                SpannableString spannableString7 = new SpannableString(str);
                spannableString7.setSpan(new ForegroundColorSpan(Color.parseColor("#A7ABED")), 0, str.length(), 18);
                spannableStringBuilder.append(spannableString7);
                String content4 = chatMsgInfo.getContent();
                SpannableString spannableString8 = new SpannableString(content4);
                spannableString8.setSpan(new ForegroundColorSpan(Color.parseColor("#DED9F7")), 0, content4.length(), 18);
                spannableStringBuilder.append(spannableString8);
            }
            // The text is set before any remote label load is started.
            this.label.setText(spannableStringBuilder);
            // Without a label URL, the drawable found locally, if any, is the only label shown.
            if (TextUtils.isEmpty(chatMsgInfo.labelUrl)) {
                return;
            }
            HalfChatMessageAdapter.this.loadLabelImage(chatMsgInfo, i);
        }
    }
}
