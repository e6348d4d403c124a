/*
 * Shows a rounded front-camera preview inside a host container, placed by a position given in
 * ten-thousandths of the container's size. showVideo stores the position, sizes and re-adds the
 * root view, and registers a layout listener that tears everything down and rebuilds it when the
 * container changes size. The camera is opened only once the TextureView reports its surface; it
 * then picks a preview size, resizes the root and scales the texture. hideVideo only hides the
 * view, while release closes the camera and drops the root view, so the next showVideo inflates a
 * fresh one.
 */
package com.dradenor.yike.mvp.playback.avatar.locate;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.RoundOutlineProvider;

import java.util.List;

public class AvatarCameraView implements TextureView.SurfaceTextureListener {
    private View rootView;

    private Activity activity;
    private ViewGroup container;
    private TextureView textureView;
    private PkStageOnActionBean.PositionBean position;
    private View.OnLayoutChangeListener layoutChangeListener;
    private Camera camera;
    /**
     * Read by the layout listener, which unregisters itself once hideVideo or release has cleared
     * this flag.
     */
    private boolean isShowing = false;

    public AvatarCameraView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.container = parent;
        initView();
    }

    private void initView() {
        LogUtil.logError("HDAvatarLocate video", "initView");
        // Inflated without attaching so the container is used only for layout params; it is added
        // by hand just below.
        rootView = LayoutInflater.from(activity).inflate(R.layout.avatar_camera_view, container, false);
        textureView = rootView.findViewById(R.id.avatar_camera_texture);
        textureView.setSurfaceTextureListener(this);
        // Clips the preview to corners of 8dp radius; outlines exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textureView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(8.0F)));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textureView.setClipToOutline(true);
        }
        // Starts hidden; only updateLayout makes it visible.
        rootView.setVisibility(View.GONE);
        container.addView(rootView);
    }

    public void showVideo(PkStageOnActionBean.PositionBean positionBean, Callback cb) {
        int size = Camera.getNumberOfCameras();
        if (size < 1) {
            ToastUtil.showToast("没有相机");
        }
        // release sets rootView to null, so a showVideo after release inflates a new view and
        // TextureView, which in turn reopens the camera.
        if (rootView == null) {
            initView();
        }
        isShowing = true;
        position = positionBean;

        // Rebuild the preview whenever the container changes size while showing
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!isShowing) {
                    container.removeOnLayoutChangeListener(this);
                    return;
                }
                // Old edges of zero mean a first layout and are ignored; only a real change of
                // right or bottom edge triggers a rebuild.
                if (oldRight > 0 && oldBottom > 0 && (oldRight != right || oldBottom != bottom)) {
                    LogUtil.logError("HDAvatarLocate video", "onLayoutChange onSizeChange");
                    // release removes this listener and the view, then showVideo re-inflates and
                    // re-registers with the same position and callback, which runs again.
                    release();
                    showVideo(positionBean, cb);
                }
            }
        };
        container.addOnLayoutChangeListener(layoutChangeListener);

        // position must be set before this call, since updateLayout reads it.
        updateLayout();

        // Invoked with null as soon as the view is laid out, before the camera has opened.
        if (cb != null) {
            cb.callback(null);
        }
    }

    // Positions are given in units of 1/10000 of the container size
    private void updateLayout() {
        int width = container.getWidth();
        int height = container.getHeight();
        ViewGroup.MarginLayoutParams cl = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        cl.leftMargin = (int) (position.x * (float) width / 10000f);
        cl.topMargin = (int) (position.y * (float) height / 10000f);
        cl.width = (int) (position.width * (float) width / 10000f) + 1;
        cl.height = (int) (position.height * (float) height / 10000f);

        ViewGroup.MarginLayoutParams cl1 = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
        cl1.width = (int) (position.width * (float) width / 10000f) + 1;
        cl1.height = (int) (position.height * (float) height / 10000f);
        textureView.setLayoutParams(cl1);

        // Removing and re-adding with the new params applies them and puts the view last among the
        // container's children.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        container.addView(rootView, cl);
        rootView.setVisibility(View.VISIBLE);
        LogUtil.logError("HDAvatarLocate video", "onSizeChange width [ " + width + " ] height [ " + height
                + " ] leftMargin [ " + cl.leftMargin + " ] topMargin [ " + cl.topMargin + " ]");
    }

    /**
     * Leaves the camera and view in place, so a later showVideo reuses them.
     */
    public void hideVideo(Callback cb) {
        isShowing = false;
        if (container != null) {
            container.removeOnLayoutChangeListener(layoutChangeListener);
        }
        LogUtil.logError("HDAvatarLocate video", "hideMyVideo");
        if (rootView == null) {
            initView();
        }
        rootView.setVisibility(View.GONE);
        if (cb != null) {
            cb.callback(null);
        }
    }

    /**
     * Each camera step has its own try so a failure in one still lets the later ones run and the
     * field is cleared.
     */
    public void release() {
        isShowing = false;
        LogUtil.logError("HDAvatarLocate video", "release");
        if (camera != null) {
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

        if (container != null) {
            container.removeOnLayoutChangeListener(layoutChangeListener);
        }

        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            rootView = null;
        }
    }

    /**
     * Prefers sizes whose width/height is within 0.1 of the view's height/width, taking the one
     * whose height is closest to the view height. For a 300x400 view, h is 1.333 and a 640x480
     * size passes with a distance of 80. If none passes, aspect is ignored and only height
     * distance counts; an empty list yields null.
     */
    private static Camera.Size chooseOptimalSize(List<Camera.Size> choices, int width, int height) {
        double h = height * 1.0 / width;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minRatioDiff = Double.MAX_VALUE;
        for (Camera.Size size : choices) {
            if (Math.abs(size.width * 1.0 / size.height - h) > 0.1) {
                continue;
            }
            if (Math.abs(size.height - height) < minRatioDiff) {
                minRatioDiff = Math.abs(size.height - height);
                optimalSize = size;
            }
        }
        if (optimalSize == null) {
            for (Camera.Size size : choices) {
                if (Math.abs(size.height - height) < minDiff) {
                    minDiff = Math.abs(size.height - height);
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // The field is set before any parameter work, so an early return or exception below
            // leaves the camera open for release to close.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            if (camera != null) {
                Camera.Parameters parms = camera.getParameters();

                List<Camera.Size> previewCursizes = parms.getSupportedPreviewSizes();
                // Returning here leaves the preview unstarted.
                if (isListEmpty(previewCursizes)) {
                    return;
                }
                Camera.Size optimalSize = chooseOptimalSize(previewCursizes, width, height);
                LogUtil.logError("HDAvatarLocate video", "最佳尺寸: width: " + optimalSize.width + " height: " + optimalSize.height);

                // Integer math multiplies before dividing; a 300-wide view and a 640x480 size give
                // 300 * 640 / 480 = 400. The cast requires the container to give FrameLayout
                // params.
                int changeHeight = optimalSize.width * width / optimalSize.height;
                FrameLayout.LayoutParams cl = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                cl.width = width;
                cl.height = changeHeight;
                rootView.setLayoutParams(cl);
                LogUtil.logError("HDAvatarLocate video", "view尺寸 width: " + cl.width + "  height: " + cl.height);

                // A square preview size is set as is. Otherwise the chosen size is set and the
                // texture is scaled, with the preview's width passed as cameraHeight and its height
                // as cameraWidth.
                if (optimalSize.width == optimalSize.height) {
                    parms.setPreviewSize(optimalSize.width, optimalSize.height);
                    LogUtil.logError("HDAvatarLocate video", "尺寸相同 setPreviewSize ");
                } else {
                    LogUtil.logError("HDAvatarLocate video", "尺寸不相同 calculateSurfaceHolderTransform ");
                    parms.setPreviewSize(optimalSize.width, optimalSize.height);
                    calculateSurfaceTransform(cl.height, cl.width, optimalSize.width, optimalSize.height);
                }

                // This list holds focus modes; auto focus is set only if supported.
                List<String> flashModes = parms.getSupportedFocusModes();
                // An empty list returns before setParameters, so no preview starts.
                if (isListEmpty(flashModes)) {
                    return;
                }
                if (flashModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parms.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                // Parameters are applied before the texture is attached and the preview started.
                camera.setParameters(parms);
                camera.setPreviewTexture(surface);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true lets the TextureView release the surface texture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Treats null the same as an empty list.
     */
    public static boolean isListEmpty(List list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    // Scales and centers the texture so the camera preview fills the view without distortion
    private void calculateSurfaceTransform(int viewHeight, int viewWidth, int cameraHeight, int cameraWidth) {
        LogUtil.logError("HDAvatarLocate video", "scale viewHeight: " + viewHeight + "  viewWidth: " + viewWidth);
        LogUtil.logError("HDAvatarLocate video", "scale cameraHeight: " + cameraHeight + "  cameraWidth: " + cameraWidth);

        float ratioPreview = (float) cameraWidth / cameraHeight;
        float ratioView = (float) viewWidth / viewHeight;

        float scaleX = 1;
        float scaleY = 1;

        // The axis that filling the view compressed is stretched so the preview keeps its aspect,
        // covers the view and the excess is cropped. For example, a 300x400 view (0.75) and a
        // 360x640 camera (0.5625) give scaleY 1.333, scaledHeight 533 and dy -67.
        if (ratioPreview < ratioView) {
            // The branches run only one of the two scales, so the other axis keeps its view size
            // exactly.
            scaleY = ratioView / ratioPreview;
        } else {
            scaleX = ratioPreview / ratioView;
        }

        LogUtil.logError("HDAvatarLocate video", "scale ratioPreview: " + ratioView + "  ratioView: " + ratioPreview);
        LogUtil.logError("HDAvatarLocate video", "scale scaleX: " + scaleX + "  scaleY: " + scaleY);

        float scaledWidth = viewWidth * scaleX;
        float scaledHeight = viewHeight * scaleY;

        float dx = (viewWidth - scaledWidth) / 2;
        float dy = (viewHeight - scaledHeight) / 2;
        LogUtil.logError("HDAvatarLocate video", "scale scaledWidth: " + scaledWidth + "  scaledHeight: " + scaledHeight);
        LogUtil.logError("HDAvatarLocate video", "scale dx: " + dx + "  dy: " + dy);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(dx, dy);
        textureView.setTransform(matrix);
    }
}
