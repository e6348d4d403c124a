/*
 * Shows the local user's front-camera preview in a rounded tile, with a name label, a score capped
 * at 99 on screen, and a one-shot Lottie clip when points are gained. The constructor inflates the
 * tile and adds it to the given root, sized from LayoutSizes. When the TextureView's surface
 * appears, the camera is opened and a preview size is chosen. A scale matrix is then set so the
 * preview covers the tile without distortion. release() undoes all of this; each method first
 * consults PatchProxy and returns early when it reports the call as supported.
 */
package com.dradenor.yike.mvp.playback.avatar.locate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.util.RoundOutlineProvider;

import java.util.List;

public class ForeignMyVideoView implements TextureView.SurfaceTextureListener {

    /**
     * Shared static hook passed to every PatchProxy.proxy call below, each with its own numeric
     * id; a supported result makes the method return at once, or return the proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String name;
    private Activity activity;
    private TextureView textureView;
    private ViewGroup parentGroup;
    /**
     * Opened in onSurfaceTextureAvailable and set back to null only in release().
     */
    private Camera camera;
    private View containerView;
    private TextView titleView;
    /**
     * Running total from setNameAndScore and addScore; it is not clamped, only its display is.
     */
    private int score;
    private LinearLayout bottomLayout;
    private TextView scoreText;
    private LottieAnimationView animationView;
    /**
     * Texture height from updateSize, read when the surface appears; stays 0 until updateSize has
     * run.
     */
    private int viewHeight = 0;

    /**
     * The tile is built and attached to rootView right away, so the preview starts as soon as the
     * surface is ready.
     */
    public ForeignMyVideoView(Activity activity, ViewGroup rootView) {
        this.activity = activity;
        parentGroup = rootView;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("ForeignMyVideoView", "initView");
        // Passing parentGroup with attachToRoot false gives the root the parent's layout params
        // without attaching it; updateSize relies on those params being MarginLayoutParams.
        containerView = LayoutInflater.from(activity).inflate(R.layout.videoview_foreign_my_play_record, parentGroup, false);
        textureView = containerView.findViewById(R.id.my_video_view);
        titleView = containerView.findViewById(R.id.video_view_title);
        bottomLayout = containerView.findViewById(R.id.video_view_bottom);
        scoreText = containerView.findViewById(R.id.score_text_view);
        animationView = containerView.findViewById(R.id.seat_animation_my_score);
        // Registering here makes camera setup wait for onSurfaceTextureAvailable rather than
        // happen during construction.
        textureView.setSurfaceTextureListener(this);

        // An 8dp rounded outline plus clipToOutline trims the preview corners; both need API 21,
        // and older devices get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textureView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(8f)));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textureView.setClipToOutline(true);
        }

        // A device with no camera only gets a toast; setup carries on and the camera open later
        // fails inside its try block.
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount < 1) {
            ToastUtil.showToast("没有相机");
        }
        updateSize();
    }

    public void setNameAndScore(String name, int sores) {
        if (PatchProxy.proxy(new Object[]{name, new Integer(sores)}, this, changeQuickRedirect, false, 42459, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.name = name;
        this.score = sores;
        // Appending "" turns a null name into the text "null" instead of throwing.
        titleView.setText(name + "");
        if (scoreText != null) {
            // Same display cap as addScore: 120 shows "99" while score keeps 120.
            if (this.score >= 99) {
                scoreText.setText("99");
            } else {
                scoreText.setText(score + "");
            }
        }
    }

    public void setVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42461, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (containerView != null) {
            // GONE rather than INVISIBLE, so the tile also gives up its layout space; a no-op
            // after release() has nulled the container.
            containerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Size size = LayoutSizes.getVideoSize();
        // The container is as wide as the video and taller by topMargin, so the margin sits inside
        // its height; for a 200x150 video and a 10px top margin it is 200x160.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) containerView.getLayoutParams();
        layoutParams.rightMargin = LayoutSizes.getDimension(R.dimen.lc_zeus_me_video_padding_right);
        layoutParams.topMargin = LayoutSizes.getDimension(R.dimen.lc_zeus_me_video_padding_top);
        layoutParams.width = size.getWidth();
        layoutParams.height = size.getHeight() + layoutParams.topMargin;

        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        layoutParams1.width = size.getWidth();
        layoutParams1.height = size.getHeight();
        // Saved for onSurfaceTextureAvailable, which rebuilds the container height from it.
        viewHeight = layoutParams1.height;
        textureView.setLayoutParams(layoutParams1);

        // A view may have only one parent, so any current one is left before addView, which would
        // otherwise throw.
        ViewParent parent = containerView.getParent();
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(containerView);
        }
        LogUtil.logError("ForeignMyVideoView", "onSizeChange width [ " + layoutParams.width + " ] height " + layoutParams.height + " ] ");
        // 自己的窗口默认大小和位置
        containerView.setVisibility(View.VISIBLE);
        parentGroup.addView(containerView, layoutParams);
    }

    /**
     * score is a delta and may be negative; the total is updated and redrawn with the 99 cap.
     */
    public void addScore(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 42463, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.score += score;
        if (scoreText != null) {
            if (this.score >= 99) {
                scoreText.setText("99");
            } else {
                scoreText.setText(this.score + "");
            }
        }
        // Only deltas 1 to 5 animate, matching the five clips playScoreAnimation knows; 0,
        // negatives and 6 or more just change the number.
        if (score > 0 && score < 6) {
            playScoreAnimation(score);
        }
    }

    private void playScoreAnimation(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 42464, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final int animRes;
        if (score == 1) {
            animRes = R.raw.gg1;
        } else if (score == 2) {
            animRes = R.raw.gg2;
        } else if (score == 3) {
            animRes = R.raw.gg3;
        } else if (score == 4) {
            animRes = R.raw.gg4;
        } else if (score == 5) {
            animRes = R.raw.gg5;
        } else {
            LogUtil.logError("ForeignMyVideoView", "没有相应分数的动画");
            return;
        }

        // A clip already running is stopped and its listeners dropped before the new one loads, so
        // an older end callback cannot hide this run.
        animationView.clearAnimation();
        animationView.cancelAnimation();
        // A repeat count of 0 plays the clip once, so onAnimationEnd fires and hides the view.
        animationView.setRepeatCount(0);
        animationView.removeAllAnimatorListeners();
        animationView.setAnimation(animRes);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        // The listener is added after playAnimation; it still gets the end of this run, since it
        // is attached before the clip can finish.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 42471, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                animationView.setVisibility(View.GONE);
            }
        });
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42465, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("ForeignMyVideoView", "release");
        // The clip is cancelled and its listeners removed so no end callback touches the view
        // after teardown.
        if (animationView != null) {
            animationView.cancelAnimation();
            animationView.removeAllAnimatorListeners();
        }
        if (camera != null) {
            // Each camera step has its own try, so a failure in one still lets the next run;
            // setting camera to null makes a second release() skip this block.
            try {
                camera.setPreviewCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
        if (containerView != null) {
            ViewParent viewGroup = containerView.getParent();
            if (viewGroup instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) viewGroup;
                group.removeView(containerView);
            }
            // Later calls such as setVisible check for null and do nothing once the tile is
            // released.
            containerView = null;
        }
    }

    /**
     * @param previewSizes 预览尺寸
     * @param width        TextureView的宽
     * @param height       TextureView的高
     * @return 合适的预览尺寸
     */
    private static Camera.Size selectPreviewSize(List<Camera.Size> previewSizes, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{previewSizes, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 42466, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Camera.Size.class);
        if (proxyResult.isSupported) {
            return (Camera.Size) proxyResult.result;
        }
        //预览界面的比率  height/width
        double targetRatio = (double) height / width;
        // Two passes: first only sizes whose width/height ratio lies within 0.1 of targetRatio,
        // then, if none pass, every size; each pass keeps the height closest to the view height.
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        //差值
        double minHeightDiff = Double.MAX_VALUE;
        // For a 240x320 view, targetRatio is 1.333; a 640x480 size has ratio 1.333 and passes with
        // height difference 160, while 1280x720 (ratio 1.78) is skipped.
        for (Camera.Size size : previewSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1) continue;
            if (Math.abs(size.height - height) < minHeightDiff) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - height);
            }
        }
        // The fallback compares every size with MAX_VALUE first, so a non-empty list always yields
        // a size and only an empty list returns null.
        if (optimalSize == null) {
            for (Camera.Size size : previewSizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // width and height are the surface size in pixels; the camera is opened, its preview size
        // chosen and the transform set only once per surface, since size changes are ignored.
        if (PatchProxy.proxy(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 42467, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            //前置摄像头
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                //获取相机支持的预览尺寸
                List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
                // An empty size list returns with the camera open but no preview; it stops only on
                // surface destruction or release().
                if (isListEmpty(previewSizes)) {
                    return;
                }
                //筛选最佳的预览尺寸
                Camera.Size size = selectPreviewSize(previewSizes, width, height);
                LogUtil.logError("ForeignMyVideoView", "最佳尺寸: width: " + size.width + " height: " + size.height);

                int w = size.width * width / size.height;//根据高计算出宽，确保和预览尺寸一样

                // The cast assumes the container has LinearLayout params; a mismatch throws, is
                // caught below and logged, and no preview starts.
                ViewGroup.MarginLayoutParams textureParams = (LinearLayout.LayoutParams) containerView.getLayoutParams();
                ViewGroup.LayoutParams vParams = textureView.getLayoutParams();
                textureParams.width = width;
                // Container and texture both get the surface width and viewHeight plus topMargin
                // plus one pixel, so the texture now spans the margin too.
                textureParams.height = viewHeight + textureParams.topMargin + 1;
                vParams.width = textureParams.width;
                vParams.height = textureParams.height;

                containerView.setLayoutParams(textureParams);
                LogUtil.logError("ForeignMyVideoView", "view尺寸 width: " + textureParams.width + "  height: " + textureParams.height);

                // A square preview size is set as is. Otherwise the chosen size is set and the
                // TextureView is transformed to keep its aspect.
                if (size.width == size.height) {
                    //尺寸相同
                    params.setPreviewSize(size.width, size.height);
                    LogUtil.logError("ForeignMyVideoView", "尺寸相同 setPreviewSize ");
                } else {
                    //尺寸不相同 需要拉伸
                    LogUtil.logError("ForeignMyVideoView", "尺寸不相同 calculateSurfaceHolderTransform ");
                    params.setPreviewSize(size.width, size.height);
                    // The arguments are the view height, view width, then the camera's width and
                    // height, in that order.
                    applyPreviewTransform(textureParams.height, textureParams.width, size.width, size.height);
                }

                //设置对焦模式
                List<String> focusModes = params.getSupportedFocusModes();
                // With no focus modes the method returns before setParameters and startPreview, so
                // the chosen preview size is never applied.
                if (isListEmpty(focusModes)) {
                    return;
                }
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                //把参数设置给camera
                camera.setParameters(params);
                // The texture must be bound before startPreview, which needs an output surface for
                // frames.
                camera.setPreviewTexture(surface);
                //开始预览
                camera.startPreview();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtil.logError("ForeignMyVideoView", "onSurfaceTextureAvailable error " + Log.getStackTraceString(exception));
        }
    }

    /**
     * Surface size changes are ignored; preview size and transform stay as set when the surface
     * first appeared.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 42468, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Preview is stopped before the camera is released.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public static boolean isListEmpty(List paramList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paramList}, null, changeQuickRedirect, true, 42469, new Class[]{List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // null and a list of size 0 both count as empty.
        return !(paramList != null && paramList.size() > 0);
    }

    /**
     * param viewHeight - Previewed videoView height.
     * param viewWidth - Previewed videoView width.
     * param previewWidth - The camera input width.
     * param previewHeight - The camera input height.
     */
    private void applyPreviewTransform(int viewHeight, int viewWidth, int previewWidth, int previewHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewHeight), new Integer(viewWidth), new Integer(previewWidth), new Integer(previewHeight)}, this, changeQuickRedirect, false, 42470, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("ForeignMyVideoView", "scale viewHeight: " + viewHeight + "  viewWidth: " + viewWidth);
        LogUtil.logError("ForeignMyVideoView", "scale cameraHeight: " + previewWidth + "  cameraWidth: " + previewHeight);
        // ratioPreview is height over width of the camera frames, while ratioView is width over
        // height of the view, so a landscape frame set on a portrait tile compares like with like.
        float ratioPreview = (float) previewHeight / (float) previewWidth;
        float ratioView = (float) viewWidth / (float) viewHeight;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        // Scales up the axis that filling the view compressed, so the preview keeps its aspect,
        // covers the view and the overflow is cropped evenly on both sides. For example, a 320x240
        // view with a 1280x720 preview gives ratioView 1.333 and ratioPreview 0.5625. That yields
        // scaleY 2.37, a scaled height of about 569, and dy of about -164.
        if (ratioPreview < ratioView) {
            scaleY = ratioView / ratioPreview;
        } else {
            scaleX = ratioPreview / ratioView;
        }
        LogUtil.logError("ForeignMyVideoView", "scale ratioPreview: " + ratioView + "  ratioView: " + ratioPreview);
        LogUtil.logError("ForeignMyVideoView", "scale scaleX: " + scaleX + "  scaleY: " + scaleY);
        // Only one axis is enlarged, so the scaled frame is at least as large as the view on both
        // axes and the excess becomes negative dx or dy.
        float scaledWidth = viewWidth * scaleX;
        float scaledHeight = viewHeight * scaleY;
        float dx = (viewWidth - scaledWidth) / 2;
        float dy = (viewHeight - scaledHeight) / 2;
        LogUtil.logError("ForeignMyVideoView", "scale scaledWidth: " + scaledWidth + "  scaledHeight: " + scaledHeight);
        LogUtil.logError("ForeignMyVideoView", "scale dx: " + dx + "  dy: " + dy);
        Matrix matrix = new Matrix();
        // postScale runs before postTranslate, so the scale acts from the top-left corner and the
        // shift then centres the enlarged frame, cropping equal amounts from both sides.
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(dx, dy);
        textureView.setTransform(matrix);
    }
}
