/*
 * A playback plugin presenter that holds the plugin params and view and can take an overlay view
 * out of whatever parent holds it. detachView removes the overlay from its parent and clears the
 * attached flag. onRelease detaches first and only then drops the overlay and container
 * references, so the removal can still reach the view.
 */
package com.dradenor.yike.mvp.playback.plugin.zgk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.base.BasePluginPresenter;

public class PlayBackZgkPlugin extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ZgkBasePlugin zgkPlugin;
    private FrameLayout container;
    private ZgkPluginView pluginView;
    private View overlayView;
    private boolean attached = false;

    public PlayBackZgkPlugin(ZgkBasePlugin zgkBasePlugin, ZgkPluginView zgkPluginView) {
        super(zgkBasePlugin.activity);
        this.zgkPlugin = zgkBasePlugin;
        this.pluginView = zgkPluginView;
    }

    /**
     * The parent is looked up when the call is made, so removal works whichever ViewGroup holds
     * the overlay. A view with no parent is left where it is, but attached is still cleared.
     */
    public void detachView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.overlayView == null) {
            this.attached = false;
            return;
        }
        View view = this.overlayView;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) this.overlayView.getParent()).removeView(this.overlayView);
        }
        this.attached = false;
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        detachView();
        this.overlayView = null;
        this.container = null;
    }
}
