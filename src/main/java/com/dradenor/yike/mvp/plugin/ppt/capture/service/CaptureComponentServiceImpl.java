/*
 * Exposes the PPT screenshot feature of a live room as a component service that owns one
 * CaptureController, whose session receives the enable flags, label text, label size and error
 * notices forwarded from here. A screenshot starts in setOverlayVisible, which asks for external
 * storage write permission and, once it is granted, runs doScreenShot. doScreenShot checks the PPT
 * service, then starts the controller with a CaptureConfig built from room state and a callback
 * that routes remote stream captures to the video presenter. The controller is built in the
 * constructor, so later calls see it set.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.service;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.permission.PermissionDialog;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.player.callback.PlayerCallback;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.ppt.capture.CaptureController;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.CaptureConfig;
import com.dradenor.yike.mvp.plugin.ppt.capture.config.RemoteScreenCapture;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.camerafull.service.CameraFullScreenService;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * 截屏组件
 */
@ComponentAlias(name = "截屏插件")
public class CaptureComponentServiceImpl extends AbsComponentService implements CaptureService {
    /**
     * Created once in initCapture and not reassigned anywhere in this class.
     */
    private CaptureController capturePlugin;

    private MvpVideoPlayerPresenter videoPresenter;
    private ViewGroup container;
    private UserStatusManager userStatusManager;
    /**
     * roomId and lessonId are read only in initCapture, where they resolve the current file id and
     * static download type.
     */
    private long roomId;
    private long lessonId;

    public CaptureComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPresenter, ViewGroup container, UserStatusManager userStatusManager, long roomId, long lessonId) {
        super(host);

        this.videoPresenter = videoPresenter;
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.roomId = roomId;
        this.lessonId = lessonId;

        // Runs from the constructor so the controller exists before any interface method can reach
        // it.
        initCapture();
    }

    private void initCapture() {
        // Resolves the current file id for this room and lesson and passes it, with both ids, to
        // DownloadPathHelper before the controller is created.
        DownloadPathHelper.getStaticType(lessonId, roomId, RoomDownInfoConverter.getCurrentFileId(roomId, lessonId));
        capturePlugin = new CaptureController();
    }

    @Override
    public void setCaptureEnabled(boolean enable) {
        if (null != capturePlugin) {
            capturePlugin.session.setCaptureEnabled(enable);
        }
    }

    @Override
    public void setLabelVisible(boolean visible) {
        if (null != capturePlugin) {
            capturePlugin.session.setLabelVisible(visible);
        }
    }

    @Override
    public void onCaptureError(String streamId) {
        if (null != capturePlugin) {
            capturePlugin.session.onCaptureError(streamId);
        }
    }

    @Override
    public void onLabelText(String text, String type) {
        if (null == capturePlugin) {
            return;
        }

        // Three label filters are checked in order: matchAllLabels accepts any type,
        // matchNonBoardLabels accepts non-empty types other than "cocosBlackDrawingPad", and
        // otherwise only that exact type passes. For example, with only matchNonBoardLabels set,
        // type "ppt" updates the label, while a null or empty type is dropped.
        if (capturePlugin.session.matchAllLabels) {
            capturePlugin.session.setLabelText(text);
        } else if (capturePlugin.session.matchNonBoardLabels){
            if (!TextUtils.isEmpty(type) && !"cocosBlackDrawingPad".equals(type)) {
                capturePlugin.session.setLabelText(text);
            }
        } else {
            if (!TextUtils.isEmpty(type) && "cocosBlackDrawingPad".equals(type)) {
                capturePlugin.session.setLabelText(text);
            }
        }
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        // The host context must be an Activity, or this cast throws; a finishing activity gets no
        // permission dialog.
        final Activity activity = (Activity) getHost().getContext();
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        PermissionDialog.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.getString(R.string.permission_default_denied_tip), new PermissionDialog.DialogCallback() {
            @Override
            public void hasPermissions() {
                // Already-granted permission is routed through confirm, so both the granted and
                // the just-confirmed paths reach doScreenShot.
                super.hasPermissions();
                confirm();
            }

            @Override
            public void confirm() {
                super.confirm();
                doScreenShot(activity);
            }

            @Override
            public void cancel() {
                // Denial only shows a toast, and no capture is started.
                super.cancel();
                ToastUtil.showMessage("要开启存储权限才能截图哦~");
            }
        });
    }

    private void doScreenShot(Activity activity) {
        PPTService pptService = getHost().getService(PPTService.class);
        // A missing PPT service counts as not showing, so a capture needs a visible PPT.
        boolean showPpt = pptService == null ? false : pptService.isPptShowing();
        if (!showPpt) {
            ToastUtil.showToast("当前不能截图");
            return;
        }
        // A second request while a capture is running only logs and shows a toast instead of
        // starting another.
        if (capturePlugin.isCapturing()) {
            ComponentLogger.debug(CaptureComponentServiceImpl.class.getSimpleName(), "正在截图");
            ToastUtil.showToast("正在截图中...");
        } else {
            // 获取当前的流id
            String streamId = pptService == null ? "streamId_ufo_>>>" : pptService.getStreamId();

            ComponentLogger.debug(CaptureComponentServiceImpl.class.getSimpleName(), "设置截图流id： " + streamId);
            CameraFullScreenService cameraFullScreenService = ServiceLocator.getInstance().getService(CameraFullScreenService.class);
            // CaptureConfig gets true, whether liveStatus equals 1, whether the camera full-screen
            // service reports full screen (false if that service is absent), the MATH_LIVE plugin
            // type and the stream id.
            capturePlugin.start4(container, activity,
                    new CaptureConfig(true, userStatusManager.liveStatus == 1
                            , (cameraFullScreenService == null ? false : cameraFullScreenService.isFullScreen())
                            , PluginType.MATH_LIVE, streamId), new RemoteScreenCapture() {
                        @Override
                        public void takeRemoteScreenShot(String streamId, PlayerCallback playerCallback, String defPic) {
                            // Remote captures are handed to the video presenter with the same
                            // stream id, callback and default picture.
                            videoPresenter.takeRemoteScreenShot(streamId, playerCallback, defPic);
                        }
                    });
        }
    }

    @Override
    public void onLabelSize(String s, int width, int height) {
        if (null != capturePlugin) {
            // Unlike the other forwarding methods, this one also checks that the session is set
            // before passing the label size.
            if (null != capturePlugin.session) {
                capturePlugin.session.setLabelSize(s, width, height);

            }
        }
    }
}
