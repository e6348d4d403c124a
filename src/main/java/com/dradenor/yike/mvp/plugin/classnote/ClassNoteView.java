/*
 * Inflates lay_classnote_view, attaches it to the given container in a hidden state, and serves as
 * an EntryController with show, hide and remove. Clicks on btn_im go to the listener passed in,
 * which may be null. Every show and hide is also reported to the shared LayerStateManager, so this
 * view's visibility is mirrored in layer state. rootView is set only in initView, which the
 * constructor runs before any other call can use it.
 */
package com.dradenor.yike.mvp.plugin.classnote;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.livecommon.layer.LayerStateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry.EntryController;

public class ClassNoteView implements EntryController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ViewGroup container;
    private final View.OnClickListener clickListener;
    private RelativeLayout rootView;

    public ClassNoteView(ViewGroup container, View.OnClickListener clickListener) {
        this.container = container;
        this.clickListener = clickListener;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With a null root, the layout_* attributes on the XML root are not applied, and addView
        // later gives the view the container's default layout params.
        this.rootView = (RelativeLayout) LayoutInflater.from(this.container.getContext()).inflate(R.layout.lay_classnote_view, null);
        this.rootView.findViewById(R.id.btn_im).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ClassNoteView.this.onViewClicked(view);
            }
        });
        // The new view has no parent yet, so this only hides it and reports the layer hidden.
        // After construction the view sits in the container but stays GONE until show() is called.
        remove();
        this.container.addView(this.rootView);
    }

    private void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44357, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null listener makes clicks do nothing.
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry.EntryController
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44354, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The background is reset to fully transparent on every show.
        this.rootView.setVisibility(View.VISIBLE);
        // Layer state is told about the show before the background is set.
        LayerStateManager.getInstance().onLayerShown(null);
        this.rootView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry.EntryController
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44355, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The hidden view takes no layout space.
        this.rootView.setVisibility(View.GONE);
        LayerStateManager.getInstance().onLayerHidden(null);
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry.EntryController
    public void remove() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44356, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hide();
        // The view is detached only when its parent is this container. hide() has already run, so
        // removing a view that is not attached still reports the layer hidden.
        if (this.container != null && this.rootView != null && this.rootView.getParent() != null && this.rootView.getParent() == this.container) {
            this.container.removeView(this.rootView);
        }
    }
}
