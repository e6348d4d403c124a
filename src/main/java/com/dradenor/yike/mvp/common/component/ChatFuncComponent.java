package com.dradenor.yike.mvp.common.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The chat functions area of a room: the input bar and its buttons. Rooms find an existing one in their container by type
 * before adding a new one.
 */
public class ChatFuncComponent extends FrameLayout {
    public ChatFuncComponent(Context context) {
        super(context);
    }
}
