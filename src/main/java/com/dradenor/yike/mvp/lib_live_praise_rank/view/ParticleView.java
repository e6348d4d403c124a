/*
 * A ConstraintLayout that can play the particle burst over itself: startAnim hands this view, as
 * the container, to a new ParticleBurstLauncher.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ParticleView extends ConstraintLayout {

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnim(Context context) {
        if (context == null) return;
        try {
            ParticleBurstLauncher launcher = new ParticleBurstLauncher();
            // A null context returns early; a context that is not an Activity throws
            // ClassCastException here, and the catch below prints it.
            launcher.startWhenLaidOut((Activity) context, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
