package com.dradenor.yike.mvp.common.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The group title area of a room: the student's group name, rank and points. Rooms find an existing one in their container by type
 * before adding a new one.
 */
public class GroupTitleComponent extends FrameLayout {
    public GroupTitleComponent(Context context) {
        super(context);
    }
}
