/*
 * Shows the live teacher camera over the whole teaching area. start reads the teacher's stream id,
 * registers a PlayerEventListener on the host's video presenter, builds a FullCameraContainer in
 * the lecture view and adds the teacher avatar view to its inner container. stop unregisters the
 * listener, removes the container and hands the avatar view back to TeacherAvatarComponentService.
 * The listener shows the container's close button on player init errors or teacher-stream failures
 * and hides it when that stream plays; tapping close calls stop. The isOpened flag makes repeated
 * start or stop calls no-ops.
 */
package com.dradenor.yike.mvp.plugin.camerafull.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.plugin.camerafull.view.CameraFullView;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

public class LiveCameraFullPresenterV2 extends CameraFullPresenter {

    /** patch */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Derived from the listener class name, so it is the same for every instance; start registers
     * and stop removes the listener under this key, so both must use it.
     */
    private static final int playerKey = -PlayerEventListener.class.getName().hashCode();

    /**
     * Taken from the avatar service in start and returned to that service in stop.
     */
    private BaseVideoAvatarView avatarView;
    /**
     * Teacher stream id read in start; play success and failure events for other stream ids leave
     * the close button alone.
     */
    private String streamId;
    private ViewGroup lectureView;
    private FullCameraContainer cameraContainer;
    /**
     * The activity cast once to MvpHost; the constructor throws ClassCastException if the activity
     * is not one.
     */
    private MvpHost liveActivity;
    /**
     * Fetched from the host controller on the first start that gets this far and kept for later
     * starts and for removing the listener in stop.
     */
    private MvpVideoPlayerPresenter videoPlayer;

    public LiveCameraFullPresenterV2(LiveBaseActivity activity, CameraFullView cameraView) {
        super(activity, cameraView);
        liveActivity = (MvpHost) activity;
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Already open: return before super.start so the container and listener are not added
        // twice.
        if(isOpened){
            LogUtil.logError("CameraFullScreen","已打开摄像头全屏,不处理");
            return;
        }
        super.start();
        if(cameraView == null){
            LogUtil.logError("CameraFullScreen","mRequest == null");
            return;
        }
        lectureView = cameraView.getLectureView();
        if(lectureView == null){
            LogUtil.logError("CameraFullScreen","mLectureView == null");
            return;
        }
        if(liveActivity == null ||liveActivity.getMvpData() == null || liveActivity.getMvpData().teacherInfo == null){
            LogUtil.logError("CameraFullScreen","mActivity == null || mActivity.getData() == null");
            return;
        }

        streamId = liveActivity.getMvpData().teacherInfo.streamId;

        if (videoPlayer == null) {
            videoPlayer = liveActivity.getController().getVideoPresenter();
        }

        // Registered on each start that passes the checks above; stop removes it by playerKey.
        videoPlayer.addVideoEventListener(playerKey, new PlayerEventListener());  //注册关闭摄像头播放事件

        LogUtil.logError("CameraFullScreen","startCameraFullScreen 打开摄像头全屏 streamId:" + streamId);
        // Drops any container left from an earlier start before a new one is built, so at most one
        // sits in the lecture view.
        removeCameraContainer();
        // Anonymous subclass so the close button reaches this presenter's stop, which runs the
        // same teardown as a stop signal.
        cameraContainer = new FullCameraContainer(liveActivity.getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCloseClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44103, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onCloseClick();
                LogUtil.logError("CameraFullScreen","startCameraFullScreen mVideoAvatarView onclick关闭按钮");
                stop();
            }
        };
        // The container covers the whole teaching area.
        lectureView.addView(cameraContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // If the avatar service is missing, the container is shown without the avatar view and
        // avatarView keeps its previous value.
        TeacherAvatarComponentService avatarComponentService = ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
        if (avatarComponentService != null){
            avatarView = avatarComponentService.getAvatarView();
            cameraContainer.container.addView(avatarView);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Not open: there is nothing to tear down.
        if(!isOpened){
            LogUtil.logError("CameraFullScreen","未开启摄像头全屏, 不处理");
            return;
        }
        super.stop();
        LogUtil.logError("CameraFullScreen","endCameraFullScreen关闭摄像头全屏");
        // Returns after clearing the flag but before teardown when start returned before creating
        // a container.
        if(lectureView == null){
            return;
        }
        if(cameraContainer == null){
            return;
        }
        if(videoPlayer != null){
            videoPlayer.removeVideoEventListener(playerKey);  //取消关闭摄像头播放事件
        }
        removeCameraContainer();
        TeacherAvatarComponentService avatarComponentService = ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
        if (avatarComponentService != null){
            // Hands the avatar view back to the service after the container has been taken out of
            // the lecture view.
            avatarComponentService.attachAvatarView(avatarView);
        }
    }

    /**
     * Clears the container's children, detaches it from its parent and drops the reference; shared
     * by start, stop and release.
     */
    private void removeCameraContainer(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cameraContainer != null) {
            cameraContainer.removeAllViewsInLayout();
            try {
                ((ViewGroup) cameraContainer.getParent()).removeView(cameraContainer);
                cameraContainer = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44102, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();
        removeCameraContainer();
    }


    /**
     * Full-size frame that inflates the container layout and wires its close image to
     * onCloseClick, which is empty here and overridden by the presenter's anonymous subclass.
     */
    public static class FullCameraContainer extends FrameLayout {

        public static ChangeQuickRedirect changeQuickRedirect;
        private View mCloseImg;
        /**
         * Inner view group that holds the avatar view; the enclosing presenter reads it directly
         * as a nested-class member.
         */
        private ViewGroup container;

        public FullCameraContainer(Context context) {
            super(context);
            init();
        }

        private void init() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44107, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Inflated with a null root and then added, so the layout becomes this frame's child
            // with default params.
            addView(inflate(getContext(), R.layout.livecomponent_layout_camera_full_container, null));
            this.container = (ViewGroup) findViewById(R.id.camera_full_container);
            this.mCloseImg = findViewById(R.id.camera_full_container_close);
            this.mCloseImg.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44109, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onCloseClick();
                }
            });
        }

        /**
         * true shows the close button; false uses GONE so it also takes no layout space.
         */
        public void closeVisible(boolean isShow){
            if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44108, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (mCloseImg != null){
                mCloseImg.setVisibility(isShow?VISIBLE:GONE);
            }
        }

        public void onCloseClick() {

        }
    }

    /**
     * Non-static inner class so its callbacks read the presenter's current cameraContainer and
     * streamId; events arriving after the container was removed find it null and do nothing.
     */
    public class PlayerEventListener extends VideoEventListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        PlayerEventListener() {

        }

        @Override
        public void onInitError(int i, String str) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 44104, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onInitError(i, str);
            // Init errors carry no stream check, so any of them shows the close button.
            if(cameraContainer != null){
                cameraContainer.closeVisible(true);
            }

        }

        @Override
        public void onPlayFail(int i, String str) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 44105, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPlayFail(i, str);
            // Example: with streamId "a", a failure for stream "b" leaves the button as it is,
            // while a failure for "a" shows it so the user can leave full screen.
            if(cameraContainer != null && str.equals(streamId)){
                cameraContainer.closeVisible(true);
            }
        }

        @Override
        public void onPlaySuccess(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44106, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPlaySuccess(str);
            // Once the teacher stream plays, the close button is hidden again.
            if(cameraContainer != null && str.equals(streamId)){
                cameraContainer.closeVisible(false);
            }


        }
    }
}
