package com.dradenor.yike.mvp.common.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The chat messages area of a room. Rooms find an existing one in their container by type
 * before adding a new one.
 */
public class ChatMsgComponent extends FrameLayout {
    public ChatMsgComponent(Context context) {
        super(context);
    }
}
