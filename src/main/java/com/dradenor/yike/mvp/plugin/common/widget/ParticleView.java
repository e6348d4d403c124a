/*
 * A ConstraintLayout that hosts the full-screen particle burst: startAnim passes this view itself
 * to ParticleLauncher, so the view's window position and width decide where the six columns start.
 */
package com.dradenor.yike.mvp.plugin.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * DESC：全屏飞花效果
 */
public class ParticleView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The context must be an Activity. A null context returns early, and any other type fails the
     * cast inside the try, which only prints a stack trace.
     */
    public void startAnim(Context activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 44461, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            ParticleLauncher parent = new ParticleLauncher();
            parent.launch((Activity) activity, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
