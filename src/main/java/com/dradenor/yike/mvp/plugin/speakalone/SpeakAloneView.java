/*
 * Shows a speak-alone panel inside a host container, with a camera preview or the user's avatar
 * plus a microphone-level fill, and records a local video that may be uploaded and submitted.
 * startPreview inflates the panel and picks one of three paths: camera preview, a permission
 * prompt, or the avatar, chosen from the room's camera-closed flag and the camera permission. It
 * then registers a sound-level listener. startRecord only works once a preview is active; it
 * writes to one fixed file and posts a timeout that calls stopRecord. stopRecord restores the live
 * view and either clears everything at once or uploads the file and then submits it, with the
 * fields isPreviewing, isRecording, recordStartTime, recordInterval and currentRequest carrying
 * state between these steps.
 */
package com.dradenor.yike.mvp.plugin.speakalone;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.widget.NoDecorAvatarView;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.baidu.homework.router.service.PermissionCallback;
import com.syronix.common.logger.Logger;
import com.syronix.model.RecordVideoViewModel;
import com.syronix.service.core.eyeprotect.EyeProtectService;
import com.syronix.service.provider.ComponentProvider;
import com.dradenor.yike.mvp.common.videolistener.TeacherVideoAvatarListener;
import com.dradenor.yike.mvp.container.impl.cocos.ContainerPolicy;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.speakalone.upload.SpeakRecord;
import com.dradenor.yike.mvp.plugin.speakalone.upload.SpeakSubmitter;
import com.dradenor.yike.mvp.plugin.speakalone.upload.SubmitRequest;
import com.dradenor.yike.mvp.plugin.speakalone.view.SpeakMicFillView;
import com.dradenor.yike.mvp.plugin.upload.model.CosFileUploader;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * LiveSpeakAlone视图展示和视频录制管理器
 * 负责管理SpeakMicFillView的显示，并在开始录制时控制视频展示
 */
public class SpeakAloneView {

    
    /**
     * Shared static logger; every log call in this class passes an empty first argument.
     */
    public static final Logger logger = new Logger("SpeakAloneView", true);
    
    // 声音监听回调ID
    private final int requestCode = 10086;
    /**
     * Set only after startRecordVideo is called, so stopRecord sends stopRecordVideo at most once
     * per started recording.
     */
    private boolean isRecording;      // 是否正在录制视频
    /**
     * Wall-clock milliseconds; stopRecord subtracts it from the current time to get
     * recordInterval.
     */
    private long recordStartTime;      // 录制开始时间
    /**
     * recordSec converted to milliseconds and used as the delay of the auto-stop runnable.
     */
    private long maxDurationMs;      // 最大录制时间(毫秒)
    /**
     * uploadSec in milliseconds; stopRecord uploads only when recordInterval is strictly greater
     * than this.
     */
    private long maxRecordDuration;          // 录制时间超过此阈值才上传（毫秒）
    private String uploadKey;
    /**
     * Absolute path of the fixed record file; stopRecord skips the upload when it is empty.
     */
    private String recordPath;
    private File recordFile;
    /**
     * Elapsed milliseconds computed in stopRecord, turned into whole seconds by submitUpload and
     * reset to 0 by clearViews.
     */
    private long recordInterval;
    /**
     * Set true by showVideoAvatar once camera permission is present, and cleared on init or camera
     * errors and by clearViews. startRecord does nothing while it is false, so the avatar-only
     * path never records.
     */
    private boolean isPreviewing;

    
    /**
     * Cast to FragmentActivity in several methods, so the caller must pass a FragmentActivity or a
     * ClassCastException follows.
     */
    private final Activity activity;
    /**
     * The host view. The panel is added here with FrameLayout.LayoutParams margins taken from the
     * bean.
     */
    private ViewGroup container;
    /**
     * Saved by stopRecord and read later by submitUpload, after the asynchronous upload; null
     * means no submission is made.
     */
    private SubmitRequest currentRequest;
    
    /**
     * Bound to the main looper whatever thread builds this object, so the auto-stop runnable runs
     * on the UI thread.
     */
    private Handler mainHandler; // 主线程Handler
    /**
     * Kept as a field so stopRecord and release can cancel exactly this runnable.
     */
    private Runnable maxDurationRunnable; // 最大时长任务（声明为成员变量，方便移除）
    
    private SpeakSubmitter videoService;
    private CosFileUploader uploader;
    // 存储数据
    private StartPreviewAndUpBean previewBean;
    
    /**
     * Receives the sound level divided by 100 as its fill value.
     */
    private SpeakMicFillView micFillView;    // 音浪填充视图
    /**
     * Taken from the bean; a negative value falls back to 10.
     */
    private float borderRadius;      // 预览圆角半径
    /**
     * Negated identity hash of this instance, used as the key when registering the avatar listener
     * with the presenter.
     */
    private int callbackId  = -hashCode();        // 回调id

    private final long roomId;
    private final long lessonId;
    private final MvpVideoPlayerPresenter videoPresenter;

    private FrameLayout videoContainer;
   private LinearLayout statusLayout;
   private ImageView cancelButton;
   private TextView statusText;
   private ImageView retryButton;

   /**
    * Its visibility follows bean.isShowVideo. restoreLiveView sets it to null, after which
    * updatePreview skips the camera part.
    */
   private FrameLayout surfaceContainer;
   private FrameLayout maskLayout;
   private NoDecorAvatarView userAvatarView;
   private View rootView;


    private UserStatusManager userStatusManager;

    private boolean permissionGranted;      // 摄像头权限是否已授权
    private int lastState = 0;   // 默认0
    /**
     * Created only when no MathOwnerService is found; createAvatarView hands it to the recorder,
     * and retry, clear and restore remove it.
     */
    private TeacherVideoAvatarView teacherAvatarView;

    /**
     * Stored from the constructor and reset to 0 by clearViews.
     */
    private long offset;
    /**
     * Last raw level from onSelfSoundLevel; getSoundLevel truncates it to an int.
     */
    private float soundLevel;  // 当前的音浪大小


    /**
     * Only stores collaborators; no view is built until startPreview runs.
     */
    public SpeakAloneView(Activity activity,
                          ViewGroup container,
                          UserStatusManager userStatusManager,
                          long roomId, long lessonId, long offset,
                          MvpVideoPlayerPresenter videoPresenter) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.container = container;
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.offset =offset;
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
    }

    /**
     * 开始视频录制预览
     * @param bean StartPreviewAndUpBean对象，包含预览配置
     * 方法一：开始预览
     */
    public void startPreview(StartPreviewAndUpBean bean) {
        // Saves the bean before building views so the permission flow can later rebuild the panel
        // with the same geometry.
        logger.i("", "开始预览");
        this.previewBean = bean;

        //  添加预览视图
        addPreviewView(bean);

    }

    /**
     * 更新预览视图（位置、尺寸、摄像头画面显示）
     */
    public void updatePreview(StartPreviewAndUpBean bean) {
        // Stored before the null check, so a null bean replaces the saved one that a delayed
        // startPreview would use.
        this.previewBean = bean;
        if (bean == null) return;

        // rootView is null before the first startPreview and after clearViews or restoreLiveView;
        // in those cases nothing is updated.
        if (rootView == null) return;

        // 1. 更新预览容器布局
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        // 宽高
        layoutParams.width = (int) bean.width;
        layoutParams.height = (int) bean.height;
        // 位置
        layoutParams.leftMargin = (int) bean.x;
        layoutParams.topMargin = (int) bean.y;
        // Sizes and position are truncated by the int casts, for example x = 120.9 becomes a left
        // margin of 120.
        rootView.setLayoutParams(layoutParams);

        // 2. 更新摄像头画面显示
        if (surfaceContainer != null) {
            // INVISIBLE keeps the panel's layout space while hiding the camera area.
            surfaceContainer.setVisibility(bean.isShowVideo ? View.VISIBLE : View.INVISIBLE);

            // The SurfaceView that ViewFinder finds under the container also gets the same
            // visibility.
            View surface = ViewFinder.findChild(surfaceContainer, new ViewFinder.ViewMatcher() {
                @Override
                public boolean instanceOf(View view) {
                    return view instanceof SurfaceView;
                }
            });
            if (surface != null) {
                surface.setVisibility(bean.isShowVideo ? View.VISIBLE : View.INVISIBLE);
            }
        }


    }

    /**
     * Builds the views once, picks the content to show, attaches the panel to the container and
     * starts sound-level monitoring.
     */
    private void addPreviewView(StartPreviewAndUpBean bean) {
        // Example: borderRadius -1 gives 10f, and 16 gives 16f.
        borderRadius = bean.borderRadius >= 0 ? (float) bean.borderRadius : 10f;

        // Inflation and listeners happen only while rootView is null; later calls reuse the
        // existing views.
        if (rootView == null) {
            // Inflated with no parent; layout params come from createLayoutParams when the view is
            // added to the container.
            rootView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.mvp_live_speak_alone_layout, null);
            micFillView = rootView.findViewById(R.id.mvp_audio_mic_fill_view);
            userAvatarView = rootView.findViewById(R.id.mvp_speak_alone_avatar);
            surfaceContainer = rootView.findViewById(R.id.mvp_speak_alone_video_surface_container);
            maskLayout = rootView.findViewById(R.id.mvp_speak_alone_mask_layout);
            statusText = rootView.findViewById(R.id.mvp_speak_alone_status);
            statusLayout = rootView.findViewById(R.id.mvp_speak_alone_status_layout);
            cancelButton = rootView.findViewById(R.id.mvp_speak_alone_cancel);
            retryButton = rootView.findViewById(R.id.mvp_speak_alone_retry);
            videoContainer = rootView.findViewById(R.id.mvp_speak_alone_video_surface);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            float radius = this.borderRadius;
            // The inset is r·√2 − r, so the video sits inside the rounded frame. For r = 10, size
            // ≈ 14.14 and offset = 4 on every side.
            double size = Math.sqrt(radius * radius * 2);
            int offset = (int)(size- this.borderRadius);
            layoutParams.setMargins(offset, offset, offset, offset);
            videoContainer.setLayoutParams(layoutParams);

            // 2. 为圆角容器设置背景（确保边缘圆滑）
            GradientDrawable videoBg = new GradientDrawable();
            videoBg.setShape(GradientDrawable.RECTANGLE);
            // The corner-radius array holds x,y pairs in GradientDrawable order: top-left,
            // top-right, bottom-right, bottom-left. The zeros keep the top corners square, and the
            // mask is its only user.
            float[] rs =new float[8];
            rs[0] = 0;
            rs[1] = 0;
            rs[2] = 0;
            rs[3] = 0;
            rs[4] =  this.borderRadius;
            rs[5] =  this.borderRadius;
            rs[6] =  this.borderRadius;
            rs[7] =  this.borderRadius;
            // The surface background is rounded on all four corners, unlike the mask.
            videoBg.setCornerRadius( this.borderRadius);
            videoBg.setColor(Color.parseColor("#5B5A73")); // 灰色背景
            surfaceContainer.setBackground(videoBg);

            // 3. 遮罩层背景（半透明，下方两角为圆角）
            GradientDrawable maskBg = new GradientDrawable();
            maskBg.setShape(GradientDrawable.RECTANGLE);
            maskBg.setCornerRadii(rs);
            maskBg.setColor(Color.parseColor("#67000000")); // 背景色
            maskLayout.setBackground(maskBg);


            // 取消按钮点击事件
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 申请相机权限，用户确认后自动执行startPreview
                    requestCameraPermission();
                }
            });

            // 重试按钮点击事件
            retryButton.setOnClickListener(new View.OnClickListener() {
                // Retry runs the same path as the first preview: when no MathOwnerService exists,
                // a new avatar view is created and a new recorder is bound.
                @Override
                public void onClick(View v) {
                    // 移除预览内容
                    videoContainer.removeView(teacherAvatarView);
                    // 显示视频内容
                    showVideoAvatar(borderRadius);
                }
            });
        }

        // getValue() is unboxed, so the LiveData must already hold a value. Camera open with
        // permission shows the video, camera open without permission shows state 2 with the cancel
        // button acting as a permission prompt, and camera closed shows the avatar.
        if(!LivingRoomViewModel.get((FragmentActivity) activity).cameraClosed.getValue()){
            if (PermissionCheckUtil.hasCameraPermission(activity)) {
                // 展示推流画面
                showVideoAvatar(borderRadius);
            } else {
                updateViewState(2);
            }

        }else {
            // The avatar uses the own user's avatar from UserStatusManager and the sex from
            // EyeProtectService's user info.
            if (userAvatarView != null) {
            // 展示用户头像
            updateViewState(1);
            LiveUserInfo info = ComponentProvider.getService(EyeProtectService.class)
                    .getUserInfo();
            userAvatarView.bind(userStatusManager.getOwnUserInfo().avatar, info.sex, true);
        }
        }

        // Added on every call at the bean's size and position.
        container.addView(rootView, createLayoutParams(bean));

        // Sound-level monitoring starts in all three display branches.
        startAudioRecord();
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // On success, ContainerPolicy.useSelfResearchSdk decides whether to stop there. Otherwise
        // stopRecord(null, 0, "") tears down the panel, and needUpload 0 means no upload. After
        // 1500 ms startPreview re-inflates it, because restoreLiveView nulled rootView. The fail
        // callbacks are empty, so the panel stays in state 2.
        logger.i("", "申请相机权限");
        PermissionRequester permissionRequester = new PermissionRequester(this.activity);

        permissionRequester.applyCameraPermissionWithDialog(activity, new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                LivingRoomViewModel.get((FragmentActivity) activity).cameraPermissionGranted.setValue(true);
                permissionGranted = true;
                if (ContainerPolicy.useSelfResearchSdk(roomId, lessonId)) {
                    return;
                }
                // 先停止当前录制，再延迟开启预览
                stopRecord(null, 0, "");
                if (null != container) {
                    // 延迟1500ms再开始预览
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SpeakAloneView.this.startPreview(previewBean);
                        }
                    }, 1500L);
                }
            }
            @Override
            public void onPermissionFail() {
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
            }
        });
    }

    /**
     * The MATCH_PARENT values are replaced at once by the bean's size; the margins place the panel
     * relative to the container's top-left corner.
     */
    private FrameLayout.LayoutParams createLayoutParams(StartPreviewAndUpBean bean) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.width = (int) bean.width;
        params.height = (int) bean.height;
        params.leftMargin = (int) bean.x;
        params.topMargin = (int) bean.y;
        return params;
    }

    /**
     * 显示视频头像
     * @param radius 头像圆角半径
     */
    private void showVideoAvatar(float radius) {
        // With a MathOwnerService, its avatar container is borrowed: its first child is clipped to
        // rounded corners on API 21+ when it is a SurfaceView, then the container is moved into
        // videoContainer and no recorder is bound. Without the service, an own avatar view and
        // recorder are created. isPreviewing turns true before any camera callback, so startRecord
        // is accepted from this point.
        if(PermissionCheckUtil.hasCameraPermission(activity)){
            if (statusText != null) {
                // 颜色#FFFAF0
                statusText.setTextColor(Color.parseColor("#FFFAF0"));
            }
            isPreviewing = true;
            // 存在该服务时复用其视频画面
            final MathOwnerService mathOwnerService = ServiceLocator.getInstance().findService(MathOwnerService.class);
            if(mathOwnerService!= null){

                FrameLayout root = mathOwnerService.getAvatarContainer();
                // getChildAt returns null for an empty container; the check below handles that
                // case.
                View surfaceView = root.getChildAt(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The instanceof test alone would already reject null.
                    if(surfaceView != null && surfaceView instanceof SurfaceView){
                        surfaceView.setClipToOutline(true);
                        surfaceView.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                // 设置圆角（radius为圆角半径）
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                            }
                        });
                    }
                }
                // 从父容器移除
                removeFromParent(root);
                // 添加到新容器
                videoContainer.addView(root);

            }else{
                // 否则创建自己的视频头像
                teacherAvatarView = new TeacherVideoAvatarView(activity);
                videoContainer.addView(teacherAvatarView);
                // Registers the recorder with the presenter; its onInitSuccess callback starts the
                // camera preview.
                bindRecorder();
                permissionGranted = false;
            }
        } else {
            // 权限未授权
            updateViewState(2);
        }

    }

    /**
     * 开始录音
     */
    private void startAudioRecord() {
        // Registers the sound-level listener under requestCode, the same key stopAudioRecord and
        // release remove.
        logger.i("", "startAudioRecord");
        videoPresenter.switchLinkVideo(false,null);
        videoPresenter.addVideoEventListener(requestCode, new VideoEventListener() {
            @Override
            public void onSelfSoundLevel(String id, float level) {
                super.onSelfSoundLevel(id,level);
                if (micFillView != null) {
                    // The level is scaled by 100, for example 45 becomes a fill of 0.45.
                    micFillView.updateFillView(level/100);
                }
                soundLevel = level;
            }
        });
    }

    /**
     * 停止录音
     */
    private void stopAudioRecord() {
        // Undoes startAudioRecord: stops the link video and removes the listener registered under
        // requestCode.
        if (videoPresenter != null) {
            logger.i("", "stopAudioRecord");
            videoPresenter.stopLinkVideo(false);
            videoPresenter.removeVideoEventListener(requestCode);
        }

    }


    /**
     * 0，相机错误
     * 1，展示头像
     * 2，权限失败
     * 3，首帧回调完成
     */
    private void updateViewState(int state) {
        // Uses the inflated views without null checks, so it may only run after addPreviewView has
        // inflated rootView. Values other than 0–3 change nothing, and state 3 keeps the current
        // text color.
        switch (state) {
            case 0: // 相机错误
                statusLayout.setVisibility(View.VISIBLE);
                userAvatarView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusText.setTextColor(Color.parseColor("#78788C"));
                break;
            case 1: // 展示头像
                statusLayout.setVisibility(View.GONE);
                userAvatarView.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                statusText.setTextColor(Color.parseColor("#FFFAF0"));
                break;
            case 2: // 权限失败
                statusLayout.setVisibility(View.GONE);
                userAvatarView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                statusText.setTextColor(Color.parseColor("#78788C"));
                break;
            case 3: // 首帧成功
                statusLayout.setVisibility(View.GONE);
                userAvatarView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取当前的音浪大小
     */
    public int getSoundLevel() {
        // Truncates toward zero, for example 37.8 returns 37.
        return (int) soundLevel;
    }

    /**
     * 视频头像监听
     */
    private TeacherVideoAvatarListener recorder = null;

    /**
     * Registered under callbackId so the presenter's avatar callbacks reach this instance.
     */
    private void bindRecorder() {
        recorder = createRecorder();
        videoPresenter.addAvatarListener(callbackId, recorder);
    }

    /**
     * 创建录制器
     */
    public TeacherVideoAvatarListener createRecorder() {
        // createAvatarView returns the current teacherAvatarView field, which may be null after
        // clearViews. Both init and camera errors show state 0 and clear isPreviewing, so a later
        // startRecord is ignored.
        return new TeacherVideoAvatarListener(activity, videoPresenter, userStatusManager,roomId,lessonId) {
            @Override
            public BaseVideoAvatarView createAvatarView() {
                return teacherAvatarView;
            }
            @Override
            public void onInitSuccess() {
                logger.i("", "初始化成功，开始预览");
                // startPreviewWithRadius comes from TeacherVideoAvatarListener and uses the same
                // radius as the panel.
                startPreviewWithRadius(borderRadius);
            }
            @Override
            public void onInitError(int code, String message) {
                updateViewState(0);
                isPreviewing = false;
            }

            @Override
            public void onFirstFrameCaptured() {
                logger.i("", "首帧回调完成" );
                // 首帧回调成功
                updateViewState(3);
            }

            @Override
            public void onCameraOpenError() {
                super.onCameraOpenError();
                logger.i("", "相机打开失败");
                updateViewState(0);
                isPreviewing = false;
            }

            @Override
            public void resetView() {

            }
        };
    }

    /**
     * 开始录制
     * recordSec:录制最大时长,uploadSec:超过此时长才上传
     * 方法二：执行录制
     */
    public void startRecord(String uploadKey,int recordSec,int uploadSec) {
        // No recording without an active preview; this also covers the avatar-only path.
        if(!isPreviewing){
            return;
        }

        if (videoPresenter == null) return;

        // 保存开始时间，供后续判断时长
        recordStartTime = System.currentTimeMillis();
        // Multiplying by 1000L keeps the arithmetic in long. For example, recordSec 60 gives 60000
        // ms and uploadSec 5 gives 5000 ms.
        maxDurationMs = recordSec *1000L;
        maxRecordDuration = uploadSec*1000L;
        this.uploadKey = uploadKey;

        // 生成本地录制文件
        recordFile = new File(DirectoryManager.
                getDirectory(DirectoryManager.DirectoryConfig.RECORD), "speak_alone_record.mp4");
        // The file name is fixed, so any earlier recording is deleted first; the delete result is
        // not checked.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        this.recordPath = recordFile.getAbsolutePath();
        // 开始录制
        videoPresenter.startRecordVideo(recordPath);
        isRecording = true;
        logger.i("", "开始录视频");
        // 在主线程Handler中添加“强制停止”任务
        maxDurationRunnable = new Runnable() {
            @Override
            public void run() {
                logger.i("", "录制超过最大阈值，终止");
                stopRecord(null,0,"");
            }
        };
        // When the limit passes, stopRecord(null, 0, "") runs, which never uploads and clears the
        // views.
        mainHandler.postDelayed(maxDurationRunnable, maxDurationMs);

    }

    /**
     * 停止录制
     * 方法三：终止录制
     */
    public void stopRecord(SubmitRequest request, int needUpload, String recordId) {
        // Audio stop and view restoration run first, even when no preview is active; only the
        // recording and upload steps depend on isPreviewing.
        logger.i("", "停止录制被调用");
        // 停止录音，释放资源
        stopAudioRecord();
        // 恢复直播视图
        restoreLiveView();
        if(!isPreviewing){
            return;
        }
        if (videoPresenter == null) return;

        // Saved before the upload so submitUpload can read it once the asynchronous upload
        // finishes.
        currentRequest = request;

        // 正在录制才执行停止
        if(isRecording){
            logger.i("", "执行停止录制");
            videoPresenter.stopRecordVideo();
        }
        isRecording = false;

        // The upload needs three things: a non-empty path, needUpload == 1, and an interval above
        // the threshold. With uploadSec 3, a stop at 2500 ms clears at once, while a stop at 3200
        // ms uploads.
        recordInterval = System.currentTimeMillis() - recordStartTime;
        // 只有录制路径有效、需要上传且录制时长超过阈值时才上传
        if (StringUtils.isEmpty(recordPath) || needUpload != 1
                || recordInterval <= maxRecordDuration) {
            logger.i("", "录制不需要上传，needUpload:" + needUpload
                    + ",recordInterval:" + recordInterval);
            clearViews();
        } else {
            uploadVideo(recordPath,recordId,uploadKey);
        }

        if (mainHandler != null) {
            // Cancels the pending timeout; when stopRecord is itself running from that timeout,
            // the removal has no effect.
            mainHandler.removeCallbacks(maxDurationRunnable);
            maxDurationRunnable = null; // 避免内存泄漏
        }
    }

    /**
     * 清除当前视图
     */
    public void clearViews() {
        // Removes the panel and own avatar, releases the recorder, deletes the local file and
        // resets the preview state. It must therefore not run before an upload has finished
        // reading the file.
        if (container != null) {
            container.removeView(rootView);
        }
        if (videoContainer != null) {
            // videoContainer is already null after restoreLiveView, in which case this removal is
            // skipped.
            videoContainer.removeView(teacherAvatarView);
            videoContainer = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        teacherAvatarView = null;

        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        lastState = 0;
        offset = 0;
        // recordFile is nulled only when it existed; a missing file leaves the reference in place.
        if(recordFile != null && recordFile.exists()) {
            boolean isDelete = recordFile.delete();
            recordFile = null;
            logger.i("", "speakAlone record remove file.delete  " + isDelete);
        }
        isPreviewing = false;
        recordInterval = 0;

    }

    /**
     * 恢复直播
     */
    public void restoreLiveView() {
        //开启直播视图逻辑
        RecordVideoViewModel.of((FragmentActivity) activity)
                .getRestoreLive()
                .postValue(true);

        // postValue lets the restore flag be set from any thread. The panel is then detached and
        // its references dropped, so the next startPreview inflates again.
        if (container != null) {
            container.removeView(rootView);
        }
        if(surfaceContainer != null) {
            surfaceContainer.setVisibility(View.VISIBLE);

            // 恢复视频画面
            View surface = ViewFinder.findChild(surfaceContainer, new ViewFinder.ViewMatcher() {
                @Override
                public boolean instanceOf(View view) {
                    return view instanceof SurfaceView;
                }
            });

            if (surface != null) {
                surface.setVisibility(View.VISIBLE);
            }
            // Nulled after restoring visibility, so a later updatePreview leaves the camera views
            // alone.
            surfaceContainer = null;
        }

        if (videoContainer != null) {
            videoContainer.removeView(teacherAvatarView);
            videoContainer = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        teacherAvatarView = null;

    }

    /**
     * 统一上传视频
     * @param uploadFile 上传的文件路径
     */
    public void uploadVideo(String uploadFile,String recordId,String uploadKey) {
        // A file that exists but is empty is cleared without upload; a missing file still goes to
        // the uploader. Both upload outcomes post submitUpload to the main thread, and a failure
        // submits empty bucket and filename values.
        logger.i("", "开始上传video record  uploadFile"+ uploadFile);
        // 1）检查文件是否存在
        File localFile = new File(uploadFile);
        if (localFile.exists() && localFile.isFile()) {
            long fileSize = localFile.length();
            logger.i("", "开始上传video record 本地文件大小：" + fileSize);
            if (fileSize == 0) {
                logger.i("", "录制文件为空，不上传空文件");
                clearViews();
                return;
            }
        }
        // A new uploader replaces the previous field on every call.
        uploader = new CosFileUploader(activity, uploadFile, recordId, uploadKey,roomId,lessonId);
        // 2）上传文件，完成后回调
        uploader.applyCredentials(new CosFileUploader.UploadCallback() {
            @Override
            public void onSuccess2(String bucket, String filename) {
                //上传成功后发送给服务端
                logger.i("","上传腾讯云成功 video record  uploadFile Success" );
                // 3）提交上传信息到服务器
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                submitUpload(bucket, filename);
                            }
                        });

            }

            @Override
            public void onFailure() {
                logger.i("", "上传腾讯云失败 video record  uploadFile Fail");
                //上传失败后发送给服务端
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        submitUpload("","");
                    }
                });
            }
        });
    }

    /**
     * 提交上传信息到服务器
     * @param filename 文件名
     */
    public void submitUpload(String bucket, String filename) {
        // 计算录制时长（秒）
        int recordDuration = (int) (recordInterval / 1000);
        // Duration is truncated to whole seconds, for example 7850 ms gives 7.
        final List<SpeakRecord> records = new ArrayList<>();
        // With no request saved (stopRecord was given null), nothing is submitted and the views
        // are simply cleared.
        final SubmitRequest request = currentRequest;
        if (request != null) {

            // One record is sent, carrying the request's uniqId and the uploaded file's bucket,
            // name and duration.
            SpeakRecord speakRecord = new SpeakRecord();
            speakRecord.uniqId = request.params.uniqId;
            SpeakRecord.VideoInfo2 video = new SpeakRecord.VideoInfo2();
            video.duration = recordDuration;
            video.bucket = bucket;
            video.filename = filename;
            speakRecord.video = video;
            records.add(speakRecord);

            // Both outcomes clear the views, so the local file is deleted after the submit either
            // way.
            getRecordService().submit(records, request, new SpeakSubmitter.SubmitCallback() {
                @Override
                public void onSuccess(int index) {
                    clearViews();
                }

                @Override
                public void onError() {
                    clearViews();
                }
            });
        } else {
            clearViews();
        }
    }


    /**
     * 安全地从父容器中移除视图
     */
    private void removeFromParent(View view) {
        // The parent is cast to ViewGroup before the view is removed from it.
        if (view == null) return;

        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
    }


    /**
     * 获取录制服务
     */
    private SpeakSubmitter getRecordService() {
        // Created lazily once and reused by later submissions.
        if (videoService == null) {
            videoService = new SpeakSubmitter(activity);
        }
        return videoService;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Drops the uploader reference, removes the sound listener, stops recording without
        // checking isRecording, cancels the timeout and clears all views.
        logger.i("", "video Record Release");
        // 释放上传器
        if (uploader != null) {
            uploader = null;
        }

        if (videoPresenter != null) {
            videoPresenter.removeVideoEventListener(requestCode);
            videoPresenter.stopRecordVideo();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(maxDurationRunnable);
            maxDurationRunnable = null;
        }
        // 释放视图相关资源
        clearViews();
    }

    /**
     * The three hooks below are empty and change no state.
     */
    public void onTick(long currentTime) {}

    public void onStop() {}

    public void onRecordFinished() {}

}
