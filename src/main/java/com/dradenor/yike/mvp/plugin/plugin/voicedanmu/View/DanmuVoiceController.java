/*
 * Switches a voice button's image by state and coordinates it with a DanmuCountLoadingView
 * countdown. setStatus picks images from an in-class skin folder when the skin type is 1 and all
 * three image names are set, and otherwise uses built-in drawables. showLoading starts the
 * countdown. As an AnimatorListener added to the loading view, the controller disables the button
 * while the countdown runs and restores it at the end. bindViews must be called before any other
 * method, because all of them use the bound views.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.common.net.img.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;

public class DanmuVoiceController implements Animator.AnimatorListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView imageView;
    private DanmuCountLoadingView loadingView;
    private final Context context;

    public DanmuVoiceController(Context context) {
        this.context = context;
    }

    /**
     * Must precede setStatus, showLoading and hideLoading, and the animation callbacks, since they
     * use these fields without null checks.
     */
    public void bindViews(ImageView imageView, DanmuCountLoadingView loadingView) {
        this.imageView = imageView;
        this.loadingView = loadingView;
    }

    public enum DanmuVoiceStatus {
        DanmuVoiceStatusEnable,
        DanmuVoiceStatusPressed,
        DanmuVoiceStatusDisable;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Any status other than pressed or disabled, including enable, falls to the default normal
     * image in both branches.
     */
    public void setStatus(DanmuVoiceStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 47086, new Class[]{DanmuVoiceStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // The skin branch runs only if the skin path and all three names are non-empty; if any is
        // missing, control falls through to the built-in drawables below.
        if (ChangeSkinUtil.getSkinType() == 1) {
            String inclass_skin_path = ChangeSkinUtil.loadInClassSkinPath();
            if (!TextUtils.isEmpty(inclass_skin_path)) {
                String inclass_skin_normal = ChangeSkinUtil.getInClassSkin().groupAudio.talkNormalImgNew;
                String inclass_skin_pressed = ChangeSkinUtil.getInClassSkin().groupAudio.talkHeightImgNew;
                String inclass_skin_disable = ChangeSkinUtil.getInClassSkin().groupAudio.talkEnableImgNew;
                if (!TextUtils.isEmpty(inclass_skin_normal) && !TextUtils.isEmpty(inclass_skin_pressed) && !TextUtils.isEmpty(inclass_skin_disable)) {
                    // Each file is resolved as skin path, separator, name, then ".png". All three
                    // are decoded even though only one is shown.
                    Bitmap normalBitmap = ChangeSkinUtil.decodeBitmap(inclass_skin_path + File.separator + inclass_skin_normal + ".png");
                    Bitmap pressedBitmap = ChangeSkinUtil.decodeBitmap(inclass_skin_path + File.separator + inclass_skin_pressed + ".png");
                    Bitmap disabledBitmap = ChangeSkinUtil.decodeBitmap(inclass_skin_path + File.separator + inclass_skin_disable + ".png");
                    switch (status) {
                        case DanmuVoiceStatusPressed:
                            ImageLoader.with(context).load(pressedBitmap).into(imageView);
                            return;
                        case DanmuVoiceStatusDisable:
                            ImageLoader.with(context).load(disabledBitmap).into(imageView);
                            return;
                        default:
                            ImageLoader.with(context).load(normalBitmap).into(imageView);
                            return;
                    }
                }
            }
        }
        switch (status) {
            case DanmuVoiceStatusPressed:
                imageView.setImageResource(R.drawable.voice_danmu_pressed);
                return;
            case DanmuVoiceStatusDisable:
                imageView.setImageResource(R.drawable.voice_danmu_disable);
                return;
            default:
                imageView.setImageResource(R.drawable.voice_danmu_enable);
                return;
        }
    }

    /**
     * Does nothing while the countdown is running: a second call neither restarts it nor changes
     * its visibility or duration.
     */
    public void showLoading(int visibility, long animatorDuration) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility), new Long(animatorDuration)}, this, changeQuickRedirect, false, 47087, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!loadingView.isRunning()) {
            loadingView.setVisibility(visibility);
            // The duration is set before start so that the new run and its seconds text use it.
            loadingView.setAnimatorDuration(animatorDuration);
            loadingView.start();
        }
    }

    /**
     * Only hides the view; the animator keeps running, so onAnimationEnd still fires later and
     * re-enables the button.
     */
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47089, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Blocks presses on the button for the whole countdown.
        imageView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47090, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Restores the button and removes the countdown. This also runs after stop, because cancel
        // ends with onAnimationEnd.
        imageView.setEnabled(true);
        imageView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
