/*
 * Wraps one SurfaceView in a frame layout: the constructor creates it and adds it full-size,
 * getNewInnerView hands it to callers, and release detaches it along with any other children.
 */
package com.syronix.player.render;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnionRenderPreviewView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SurfaceView surfaceView;

    public UnionRenderPreviewView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // When PatchProxy reports the call as supported, the rest of init is skipped, so
        // surfaceView stays null.
        if(PatchProxy.proxy(new Object[]{context},this, changeQuickRedirect,false,25668,new Class[]{Context.class},void.class).isSupported){
            return;
        }
        surfaceView = new SurfaceView(context);
        // The surface fills this frame.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.surfaceView, layoutParams);
    }

    /**
     * Returns the instance built in init each time, despite the name, or null if init was skipped.
     */
    public SurfaceView getNewInnerView() {
        return surfaceView;
    }

    public void release() {
        if(PatchProxy.proxy(new Object[0],this, changeQuickRedirect,false,25669,new Class[0],void.class).isSupported){
            return;
        }
        // The surfaceView field still references the detached view afterwards.
        removeAllViews();
    }

}
