package com.syronix.player.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a player draws into: a container its engine adds its own picture views to. */
public class UnionPlayerView extends FrameLayout {
    public UnionPlayerView(Context context) {
        super(context);
    }

    public UnionPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
