/*
 * Customises the chat floating button in three ways: it sizes its loading view to the container
 * after layout, builds a centred image view from the parent's imageResId, and reports whether the
 * underlying button is enabled. attach lets the parent build the button first. It then posts the
 * sizing work to the container's message queue, so the width and height read there are measured
 * values rather than the zeros of a view that has not been laid out. Each method first offers the
 * call to a Robust patch through PatchProxy.
 */
package com.dradenor.yike.mvp.chat.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.HotChatButton;

public class ChatFloatButton extends HotChatButton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatFloatButton(Context context, HotChatButton.ButtonType buttonType, int i) {
        super(context, buttonType, i);
    }

    @Override
    public void attach(final ViewGroup viewGroup, final View view) {
        if (PatchProxy.proxy(new Object[]{viewGroup, view}, this, changeQuickRedirect, false, 37986, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attach(viewGroup, view);
        // Posting after super.attach means loadingView already exists when the Runnable runs.
        viewGroup.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37989, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Size the loading view relative to the container once it has been laid out.
                int width = viewGroup.getWidth();
                int height = viewGroup.getHeight();
                // The cast requires loadingView to sit in a FrameLayout; any other parent type
                // would throw ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
                float f = width;
                // Truncates and then adds one: a container 170 px wide gives (int)(139.99993) + 1
                // = 140 px.
                layoutParams.width = (int) (f * 0.823529f) + 1;
                float f2 = height;
                layoutParams.height = (int) (f2 * 0.823529f) + 1;
                // 17 is Gravity.CENTER, which centres the loading view on both axes.
                layoutParams.gravity = 17;
                loadingView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public ImageView createImageView(HotChatButton.ButtonType buttonType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buttonType}, this, changeQuickRedirect, false, 37987, new Class[]{HotChatButton.ButtonType.class}, ImageView.class);
        if (proxy.isSupported) {
            return (ImageView) proxy.result;
        }
        ImageView imageView = new ImageView(this.context);
        // FIT_CENTER keeps the icon's aspect ratio inside the view.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(imageResId);
        return imageView;
    }

    public boolean isButtonEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37988, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        View view = this.button;
        // Returns false until a button view exists, and otherwise returns its enabled flag.
        return view != null && view.isEnabled();
    }
}
