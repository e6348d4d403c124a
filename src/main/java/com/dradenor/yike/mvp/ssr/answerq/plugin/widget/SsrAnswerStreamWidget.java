/*
 * A FrameLayout that inflates a layout with a stream section and a loading cover. bindStreamView
 * moves a SurfaceView out of its current parent and into the stream section. removeCover hides the
 * loading cover, typically once the stream is showing.
 */
package com.dradenor.yike.mvp.ssr.answerq.plugin.widget;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SsrAnswerStreamWidget extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup sectionLoading;
    private ViewGroup sectionStream;

    public SsrAnswerStreamWidget(Context context) {
        super(context);
        addView(inflate(getContext(), 2131559285, null));
        init();
    }

    /**
     * Both sections are looked up after inflation. Either may be null, and each method checks for
     * that.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sectionStream = (ViewGroup) findViewById(R.id.rl_answer_q_stream_section);
        sectionLoading = (ViewGroup) findViewById(R.id.rl_answer_q_loading_container);
    }

    public SsrAnswerStreamWidget bindStreamView(SurfaceView view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 49982, new Class[]{SurfaceView.class}, SsrAnswerStreamWidget.class);
        if (proxy.isSupported) {
            return (SsrAnswerStreamWidget) proxy.result;
        }
        if (view != null && sectionStream != null) {
            // A view can have only one parent; adding it without removing it from the old one
            // would make Android's addView throw IllegalStateException.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            // The surface is added with default params and placed after any existing children of
            // the section.
            sectionStream.addView(view);
        }
        return this;
    }

    public void removeCover() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (sectionLoading != null) {
            // GONE rather than INVISIBLE, so the cover no longer takes up any layout space.
            sectionLoading.setVisibility(GONE);
        }
    }
}
