/*
 * RecyclerView adapter for the tutor private-chat list. onCreateViewHolder routes to createHolder,
 * which inflates the tutor text-item layout into a TutorViewHolder. Each holder's bind builds one
 * line of colored text: a sender prefix followed by the message body. The prefix and both colors
 * are chosen by the message's attribute type and, for type 0, by whether the sender is the current
 * user. This class changes only how rows are created and drawn; everything else comes from
 * ChatMessageAdapter.
 */
package com.dradenor.yike.mvp.plugin.tutor.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.hx.chat.ChatBaseHolder;
import com.dradenor.yike.mvp.hx.chat.ChatMessageAdapter;

public class TutorChatMessageAdapter extends ChatMessageAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    //重写onCreateViewHolder,用来调用createHolder()
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If a patch handles the call, its holder is returned; otherwise creation goes through
        // createHolder, so the tutor layout is used.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 48374, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder)proxyResult.result;
        } else {
            return this.createHolder(parent, viewType);
        }
    }


    public TutorChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public ChatBaseHolder createHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 48373, new Class[]{ViewGroup.class, Integer.TYPE}, ChatBaseHolder.class);
        if (proxyResult.isSupported) {
            return (ChatBaseHolder)proxyResult.result;
        } else {
            // viewType is ignored, so every row gets the same layout; attachToRoot is false
            // because RecyclerView attaches item views itself.
            return new TutorChatMessageAdapter.TutorViewHolder(this.context, parent, LayoutInflater.from(this.context).inflate(R.layout.livehx_tutor_chat_text_item, parent, false));
        }
    }

    /**
     * Inner, non-static class so bind can reach the outer adapter's context for string resources.
     */
    public class TutorViewHolder extends ChatMessageAdapter.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public TextView messageText;

        public TutorViewHolder(Context context, ViewGroup parent, View itemView) {
            super(context, parent, itemView);
            // Looked up once per holder so each later bind of a recycled row reuses it.
            this.messageText = (TextView)itemView.findViewById(R.id.tv_message_text);
        }

        @Override
        public void bind(ChatMsgInfo msg, int position) {
            if (PatchProxy.proxy(new Object[]{msg, new Integer(position)}, this, changeQuickRedirect, false, 48375, new Class[]{ChatMsgInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Starts empty and always receives exactly two segments, prefix then content, each
            // fully covered by one color span.
            SpannableStringBuilder spb = new SpannableStringBuilder("");
            String msgStart;
            SpannableString ms;
            String msgContent;
            SpannableString ms2;
            // Type 1 uses a fixed localized label as the prefix instead of the sender's name.
            if (msg.getAttrType() == 1) {
                msgStart = TutorChatMessageAdapter.this.context.getResources().getString(R.string.livehx_attrtype_tutor_assist_teacher);
                ms = new SpannableString(msgStart);
                ms.setSpan(new ForegroundColorSpan(Color.parseColor("#4CD0F5")), 0, msgStart.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spb.append(ms);
                msgContent = msg.getContent();
                ms2 = new SpannableString(msgContent);
                // INCLUSIVE_INCLUSIVE makes text inserted at either edge take the same color;
                // content must be non-null because its length is read for the span end.
                ms2.setSpan(new ForegroundColorSpan(Color.parseColor("#DDDAF5")), 0, msgContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spb.append(ms2);
            } else if(msg.getAttrType() == 2){
                msgStart = msg.getName() + "：";
                ms = new SpannableString(msgStart);
                ms.setSpan(new ForegroundColorSpan(Color.parseColor("#35CFFF")), 0, msgStart.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spb.append(ms);
                msgContent = msg.getContent();
                ms2 = new SpannableString(msgContent);
                ms2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, msgContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spb.append(ms2);
            } else if(msg.getAttrType() == 0 && msg.getUid() == LiveContext.getInstance().getUid()){
                msgStart = TutorChatMessageAdapter.this.context.getResources().getString(R.string.livehx_attrtype_tutor_my_student);
                ms = new SpannableString(msgStart);
                ms.setSpan(new ForegroundColorSpan(Color.parseColor("#F7CB00")), 0, msgStart.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spb.append(ms);
                msgContent = msg.getContent();
                ms2 = new SpannableString(msgContent);
                ms2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, msgContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spb.append(ms2);
            } else{
                msgStart = msg.getName() + "：";
                ms = new SpannableString(msgStart);
                ms.setSpan(new ForegroundColorSpan(Color.parseColor("#A7ABED")), 0, msgStart.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spb.append(ms);
                msgContent = msg.getContent();
                ms2 = new SpannableString(msgContent);
                ms2.setSpan(new ForegroundColorSpan(Color.parseColor("#DED9F7")), 0, msgContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spb.append(ms2);
            }
            // Replaces whatever text a previous bind left in this recycled row.
            this.messageText.setText(spb);

        }
    }
}
