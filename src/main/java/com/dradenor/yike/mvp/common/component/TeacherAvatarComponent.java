package com.dradenor.yike.mvp.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The teacher's area of a room: holds the teacher's avatar or video view. Rooms find an existing
 * one in their container by type before adding a new one.
 */
public class TeacherAvatarComponent extends FrameLayout {
    public TeacherAvatarComponent(Context context) {
        super(context);
    }

    public TeacherAvatarComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
