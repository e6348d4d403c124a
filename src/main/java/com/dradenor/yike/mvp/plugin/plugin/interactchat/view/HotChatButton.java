/*
 * Builds an image button face with a loading overlay inside a caller's container. attach sizes
 * both children from the container, adds a centred image and a full-size InteractChatLoadingView
 * over it, and registers this object as the overlay's animator listener. Through that listener,
 * the button view passed in is disabled while loading runs and re-enabled when it ends.
 * setButtonEnabled swaps the image between skin bitmaps and the resource or one child of its state
 * list. attach must come before the loading, enable and animation methods, which use the views it
 * stores. Most methods first defer to PatchProxy when it reports the call as supported.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class HotChatButton implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected ViewGroup container;
    protected InteractChatLoadingView loadingView;
    protected View button;
    /**
     * Shown on creation and whenever skinning is off; if it inflates to a StateListDrawable, the
     * disabled path shows one child of it instead.
     */
    protected int imageResId;
    private ImageView imageView;
    /**
     * Container size captured in attach, before the two create methods size their views from it.
     */
    private int width;
    private int height;
    private ButtonType configure;

    public static enum ButtonType {
        editButton,
        hotWordButton;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
    /**
     * Off by default; the hot-word skin images are used only when this is set and
     * ChangeSkinUtil.isSkinTypeOne() is true.
     */
    private boolean skinEnabled = false;

    public HotChatButton(Context context, ButtonType configure, int imgResId) {
        this.context = context;
        this.configure = configure;
        this.imageResId = imgResId;
    }
    public void setSkinEnabled(boolean skinEnabled) {
        this.skinEnabled = skinEnabled;
    }

    public void attach(ViewGroup container, final View button) {
        if (PatchProxy.proxy(new Object[]{container, button}, this, changeQuickRedirect, false, 46467, new Class[]{ViewGroup.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.button = button;
        this.container = container;
        // A nonzero layout height is taken with the layout width as they are, so MATCH_PARENT (-1)
        // or WRAP_CONTENT (-2) are copied unchanged; only a height of 0 leads to measuring.
        if (container.getLayoutParams().height != 0) {
            width = container.getLayoutParams().width;
            height = container.getLayoutParams().height;
        } else {
            // Passing 0 for both specs means UNSPECIFIED with size 0, so the container reports the
            // size its content wants.
            container.measure(0, 0);
            width = container.getMeasuredWidth();
            height = container.getMeasuredHeight();
        }
        imageView = createImageView(configure);
        loadingView = createLoadingView();

        container.addView(imageView);
        // The cast holds when the container is a FrameLayout: its addView converted the plain
        // ViewGroup.LayoutParams from createImageView into FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        // loadingView的布局是全布局，与container大小一致
        container.addView(loadingView);

    }

    /** Same as {@link #attach(ViewGroup, View)}. */
    public void attachView(ViewGroup container, View button) {
        attach(container, button);
    }

    /**
     * The image's enabled flag follows isEnable in every case. With skinning on and skin type one,
     * the click image is used when enabled and the no-click image when disabled; an empty skin
     * config, a blank name or a null decoded bitmap leaves the current picture. Otherwise the
     * resource is reloaded.
     */
    public void setButtonEnabled(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46468, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        imageView.setEnabled(isEnable);
        if (isEnable) {
            if (skinEnabled && ChangeSkinUtil.isSkinTypeOne()) {
                InClassSkin.HotWord hotWordSkin = ChangeSkinUtil.getInClassSkin().hotWord;
                if (hotWordSkin.isEmpty()) {
                    Log.e("changeSkin", "配置字段为空");
                } else {
                    // 点击
                    if (!TextUtils.isEmpty(hotWordSkin.hotWordClickImg)) {
                        // For a skin path P and a name btn, the file read is P/btn.png.
                        Bitmap bitmap = ChangeSkinUtil.decodeBitmap(ChangeSkinUtil.loadInClassSkinPath() + "/" + hotWordSkin.hotWordClickImg + ".png");
                        if (null != bitmap) {
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                        }
                        Log.e("changeSkin", "hotword button");
                    }
                }
            } else {
                imageView.setImageResource(imageResId);
            }
        } else {
            if (skinEnabled && ChangeSkinUtil.isSkinTypeOne()) {
                InClassSkin.HotWord hotWordSkin = ChangeSkinUtil.getInClassSkin().hotWord;
                if (hotWordSkin.isEmpty()) {
                    Log.e("changeSkin", "配置字段为空");
                } else {
                    // 未点击
                    if (!TextUtils.isEmpty(hotWordSkin.hotWordNoClickImg)) {
                        Bitmap bitmap = ChangeSkinUtil.decodeBitmap(ChangeSkinUtil.loadInClassSkinPath() + "/" + hotWordSkin.hotWordNoClickImg + ".png");
                        if (null != bitmap) {
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                }
            } else {
                imageView.setImageResource(imageResId);
                final Drawable drawable = imageView.getDrawable();
                if (drawable instanceof StateListDrawable) {
                    StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                    DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
                    // The second entry of the state list's children is shown on its own, so the
                    // disabled picture no longer changes with pressed or other states.
                    final Drawable normalDrawable = state.getChildren()[1];
                    imageView.setImageDrawable(normalDrawable);
                }
            }
        }
    }

    // 播放加载动画
    public void showLoading(int visibility, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility), new Long(duration)}, this, changeQuickRedirect, false, 46469, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Calls while the animation runs are ignored, so visibility and duration change only on a
        // fresh start.
        if (!loadingView.isRunning()) {
            loadingView.setVisibility(visibility);
            loadingView.setAnimatorDuration(duration);
            loadingView.start();
        }
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46470, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Only visibility changes; the animation is not told to stop and the image is left as it
        // is.
        loadingView.setVisibility(View.GONE);
    }

    public ImageView createImageView(ButtonType configure) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configure}, this, changeQuickRedirect, false, 46471, new Class[]{ButtonType.class}, ImageView.class);
        if (proxyResult.isSupported) {
            return (ImageView) proxyResult.result;
        }
        ImageView imageView = new ImageView(context);
        // One pixel smaller than the container each way, e.g. 100x40 gives 99x39; attach then
        // centres it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width - 1, height - 1);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setImageResource(imageResId);

        return imageView;
    }

    public InteractChatLoadingView createLoadingView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 46472, new Class[]{}, InteractChatLoadingView.class);
        if (proxyResult.isSupported) {
            return (InteractChatLoadingView) proxyResult.result;
        }
        InteractChatLoadingView loadingView = new InteractChatLoadingView(context);
        // Same size as the container and hidden until showLoading; adding this as listener routes
        // start and end events to the callbacks below.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        loadingView.setLayoutParams(params);
        loadingView.setVisibility(View.GONE);
        loadingView.addListener(this);

        return loadingView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46473, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Disables the button passed to attach, not the image, so it can't be tapped while
        // loading.
        button.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46474, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Undoes onAnimationStart and takes the overlay away again.
        button.setEnabled(true);
        loadingView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancel and repeat events are ignored, so re-enabling the button depends on an end event.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
