/*
 * Shows a captured bitmap as an overlay covering the given container. The overlay shrinks to 80%
 * over 500 ms, starts fading at 1000 ms, and is removed at about 1500 ms, after which the dismiss
 * listener is told. Each showPreview first detaches any earlier overlay and cancels its pending
 * fade, so only one preview is live at a time. The fade's end callback reads the container and
 * previewRoot fields, so it acts on whatever the latest showPreview stored.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.preview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.group.toast.ToastUtil;

public class ScreenshotPreview {
	
	/**
	 * This may stay null, in which case the fade's end only removes the view.
	 */
	private DismissListener dismissListener;

	/**
	 * By default onDismiss2 calls onCaptureFinished, which does nothing, so an implementer can
	 * override either one.
	 */
	public interface DismissListener{
		/** The preview was closed: by default the capture is finished. */
		default void onDismiss2() {
			onCaptureFinished();
		}

		default void onCaptureFinished() {
		}
	}
	
	private View previewRoot;

	private ViewGroup container;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, and the
	 * delayed fade runs on that thread.
	 */
	private Handler handler = new Handler();

	private RoundCornerImageView imageView;
    public static ChangeQuickRedirect changeQuickRedirect;

	public void showPreview(ViewGroup container, Bitmap bitmap, boolean hasSave) {
		if (PatchProxy.proxy(new Object[]{container, bitmap, new Byte(hasSave ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47605, new Class[]{ViewGroup.class, Bitmap.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// This is kept so that the fade's end callback can remove the overlay from the same
		// container.
		this.container = container;
		
		// This detaches an overlay left by an earlier call that has not finished fading.
		if (previewRoot != null && previewRoot.getParent() != null){
			((ViewGroup)previewRoot.getParent()).removeView(previewRoot);
		}
		if (handler != null){
			// Without this, an earlier call's pending fade would read the new previewRoot and
			// start fading it early.
			handler.removeCallbacksAndMessages(null);
		}

		// preview layout and its image view
		previewRoot = View.inflate(LiveContext.getContext(), 2131558575, null);
		imageView = (RoundCornerImageView) previewRoot.findViewById(2131363764);
		imageView.setRadiusDp(5);
		previewRoot.setVisibility(View.VISIBLE);
		imageView.setImageBitmap(bitmap);
		
		// The preview covers the whole container.
		container.addView(previewRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Timeline: the scale runs from 0 to 500 ms and holds at 0.8, then the fade is posted for
		// 1000 ms and ends at 1500 ms.
		Animation scaleAnimation = this.createScaleAnimation();
		previewRoot.startAnimation(scaleAnimation);
		handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47609, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				Animation fadeAnim = createFadeAnimation();
				previewRoot.startAnimation(fadeAnim);
			}
		}, 1000);

		// The toast tells the user the screenshot was saved to the album, and it appears only when
		// the caller says it was saved.
		if (hasSave) {
			ToastUtil.showToast("截图已保存至相册");
		}
	}

	private ScaleAnimation createScaleAnimation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47606, new Class[0], ScaleAnimation.class);
        if (result.isSupported) {
            return (ScaleAnimation) result.result;
        }
        // The scale pivots on the view's centre, so a 1000 px wide overlay ends 800 px wide, 100
        // px in from each side.
        float from = 1.0f;
        float to = 0.8f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        //设置动画执行时间
        scaleAnimation.setDuration(500);
        //设置保持
        scaleAnimation.setFillEnabled(true);
        //停留在动画结束位置
        scaleAnimation.setFillBefore(false);
        // fillAfter keeps the 0.8 size after 500 ms until the fade replaces this animation.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        return scaleAnimation;
    }

	private AlphaAnimation createFadeAnimation(){//淡出
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47607, new Class[0], AlphaAnimation.class);
        if (result.isSupported) {
            return (AlphaAnimation) result.result;
        }
        // The view fades from fully opaque to transparent, and fillAfter keeps it invisible until
        // it is removed.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        //设置动画执行时间
        alphaAnimation.setDuration(500);
        //设置保持
        alphaAnimation.setFillEnabled(true);
        //停留在动画结束位置
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47610, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The view is hidden before removal, and only then is the listener notified, so
                // callers see the overlay already gone.
                previewRoot.setVisibility(View.GONE);
                container.removeView(previewRoot);
                if (dismissListener!=null){
                    dismissListener.onDismiss2();
                }
            }
        });
        return alphaAnimation;
    }
	
	/**
	 * This replaces any earlier listener, and passing null turns off notification.
	 */
	public void setDismissListener(DismissListener listener){
		this.dismissListener = listener;
	}
}
