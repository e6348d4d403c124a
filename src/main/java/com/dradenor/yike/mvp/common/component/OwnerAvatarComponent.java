package com.dradenor.yike.mvp.common.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The student's own avatar or video area of a room. Rooms find an existing one in their container by type
 * before adding a new one.
 */
public class OwnerAvatarComponent extends FrameLayout {
    public OwnerAvatarComponent(Context context) {
        super(context);
    }
}
