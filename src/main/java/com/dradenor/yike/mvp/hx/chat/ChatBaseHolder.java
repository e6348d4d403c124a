/*
 * Base row holder for chat lists: it keeps the Context and the inflated row view, and leaves bind
 * to subclasses, which receive one message and its adapter position and fill the row from them.
 */
package com.dradenor.yike.mvp.hx.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class ChatBaseHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    public View rowView;

    public abstract void bind(ChatMsgInfo chatMsgInfo, int i);

    public ChatBaseHolder(Context context, ViewGroup viewGroup, View view) {
        super(view);
        this.context = context;
        this.rowView = view;
    }
}
