/*
 * Makes the recorded teacher video fill the teaching area during playback. start moves the video
 * player's view out of its video container into the lecture view and switches the player to full
 * screen, leaving a white-bordered, rounded overlay in the container where the video was. stop
 * moves the view back, clears full screen and removes the overlay. Both detach the same view from
 * its current parent before adding it elsewhere, since a view can have only one parent. The
 * isOpened flag from the base class makes repeated calls no-ops.
 */
package com.dradenor.yike.mvp.plugin.camerafull.presenter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.playback.plugin.video.overlay.BaseVideoOverlay;
import com.dradenor.yike.mvp.plugin.camerafull.view.CameraFullView;
import com.dradenor.yike.mvp.util.LayoutSizes;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.Size;

public class PlaybackCameraFullPresenter extends CameraFullPresenter {

    /** patch */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveBaseActivity hostActivity;
    private View overlayView;
    private ViewGroup lectureView;
    private ViewGroup videoContainer;//视频容器
    /**
     * Overlay wrapper whose view is the one moved between the two containers; read from cameraView
     * on each start.
     */
    private BaseVideoOverlay videoPlayer;

    public PlaybackCameraFullPresenter(LiveBaseActivity activity, CameraFullView cameraView) {
        super(activity, cameraView);
        this.hostActivity = activity;
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(isOpened){
            LogUtil.logError("CameraFullScreen","已打开摄像头全屏,不处理");
            return;
        }
        super.start();
        LogUtil.logError("CameraFullScreen","startCameraFullScreen");
        //打开摄像头全屏 开始
        lectureView = cameraView.getLectureView();

        videoPlayer = cameraView.getVideoPlayer();
        videoContainer = cameraView.getVideoContainer();
        // Any missing piece returns here before the layout is touched.
        if (lectureView == null || videoPlayer == null || videoContainer == null)return;

        // Inflated without a parent; its layout params come from the addView call below.
        overlayView = LayoutInflater.from(hostActivity).inflate(R.layout.mvp_camerafull_view_overlay, null);
        RCRelativeLayout overlayChild = (RCRelativeLayout) overlayView.findViewById(R.id.camerafull_overlay_child);
        overlayChild.setStrokeWidth(2);
        overlayChild.setStrokeColor(Color.WHITE);
        overlayChild.setRadius(DensityUtil.dp2px(8.0f));
        // The overlay takes the default layout size with a right margin of dimen_25 in pixels; the
        // same params object is set on the child and used to add the outer view.
        Size overlaySize = LayoutSizes.createDefaultLayout();
        ViewGroup.MarginLayoutParams overlayParams = new ViewGroup.MarginLayoutParams(overlaySize.getWidth(), overlaySize.getHeight());
        overlayParams.rightMargin = LayoutSizes.getDimenPx(R.dimen.dimen_25);
        overlayChild.setLayoutParams(overlayParams);
        videoContainer.addView(overlayView, overlayParams);

        View videoPlayerView = videoPlayer.getView();
        // Detach first: addView throws IllegalStateException if the view still has a parent.
        ViewGroup parent = (ViewGroup) videoPlayerView.getParent();
        if (parent != null) {
            parent.removeView(videoPlayerView);
        }

        // Full-screen mode is set before the view is added to the lecture view.
        videoPlayer.setFullscreen(true);
        lectureView.addView(videoPlayerView);

        //摄像头全屏 结束
        SurfaceView surfaceView = PlaybackVideoPlayer.getInstance().getSurfaceView();
        if(surfaceView != null){
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(!isOpened){
            LogUtil.logError("CameraFullScreen","未开启摄像头全屏, 不处理");
            return;
        }
        super.stop();
        LogUtil.logError("CameraFullScreen","endCameraFullScreen");
        //关闭摄像头全屏 开始
        if (videoPlayer != null && videoContainer != null) {
            View videoPlayerView = videoPlayer.getView();
            ViewGroup parent = (ViewGroup) videoPlayerView.getParent();
            if (parent != null) {
                parent.removeView(videoPlayerView);
            }
            videoPlayer.setFullscreen(false);
            // Re-added at the end of the container's children; the overlay is removed right after.
            videoContainer.addView(videoPlayerView);
            if (overlayView != null) {
                videoContainer.removeView(overlayView);
            }
        }
        //关闭摄像头全屏结束
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();
    }
}
