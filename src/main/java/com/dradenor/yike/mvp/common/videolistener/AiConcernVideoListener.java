/*
 * Reports camera, audio and video-capture status of the current user to the AI concern service
 * through AiSubmitHelper. Each report is tagged with the class, lesson and live room ids fixed at
 * construction. It listens on two channels: the room's shared cameraPermissionResult LiveData,
 * which sends action 5, and the video player callbacks it receives after create registers it with
 * the presenter, which send action 2. unregisterObserver detaches the LiveData observer while the
 * page is still alive.
 */
package com.dradenor.yike.mvp.common.videolistener;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.common.net.model.v1.AiConcernSubmit;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.dradenor.yike.mvp.aidetect.AiSubmitHelper;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

/**
 * @desc Ai专注度视频流监听器
 */
public class AiConcernVideoListener extends VideoEventListener {
    private Context context;
    private long classId;
    private long lessonId;
    private long liveRoomId;

    /**
     * Private, so instances come only from create. The context is cast to FragmentActivity and
     * LifecycleOwner, so it must be a FragmentActivity or the constructor throws
     * ClassCastException.
     */
    private AiConcernVideoListener(Context context, long classId, long lessonId) {
        this.context = context;
        this.classId = classId;
        this.lessonId = lessonId;
        // Derived once here, so every later submit reuses the same room id even if RoomData
        // changes afterwards.
        this.liveRoomId = RoomData.getLiveRoomId(classId, lessonId);
        //获取摄像头状态

        LivingRoomViewModel.get((FragmentActivity) context)
                .cameraPermissionResult.observe((LifecycleOwner) context, cameraStatusObserver);
    }

    /**
     * Builds the listener and registers it on the presenter under a fixed key, so video callbacks
     * reach it. The caller keeps the returned instance to call unregisterObserver later.
     */
    public static AiConcernVideoListener create(Context context, MvpVideoPlayerPresenter p, long classId, long lessonId) {
        AiConcernVideoListener listener = new AiConcernVideoListener(context, classId, lessonId);
        p.registerListener(1189007070, listener);
        return listener;
    }


    /**
     * Bound to the activity lifecycle in the constructor, so LiveData stops delivering once that
     * lifecycle is destroyed.
     */
    private Observer<Boolean> cameraStatusObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean it) {
            onCameraStatusChanged(it);
        }

        public void onCameraStatusChanged(Boolean status) {
            if (status) {
                // Whatever the camera result, the value sent is the audio permission: "1" when it
                // is held and "0" otherwise, for example "0" after the camera is granted but the
                // microphone is refused.
                int isAttention = PermissionCheckUtil.hasAudioPermission((Activity) context) ? 1 : 0;
                AiSubmitHelper.submitUserState(classId, lessonId, liveRoomId,
                        AiSubmitHelper.toActionsJson(new AiConcernSubmit
                                .Action(5, "" + isAttention)));
            } else {
                int isAttention = PermissionCheckUtil.hasAudioPermission((Activity) context) ? 1 : 0;
                AiSubmitHelper.submitUserState(classId, lessonId, liveRoomId,
                        AiSubmitHelper.toActionsJson(new AiConcernSubmit
                                .Action(5, "" + isAttention)));
            }
        }
    };

    @Override
    public void onInitError(int errNo, String msg) {
        super.onInitError(errNo, msg);
        // Engine init failure counts as no video capture, the same "0" that onCameraOpenError
        // sends.
        AiSubmitHelper.submitUserState(classId, lessonId, liveRoomId,
                AiSubmitHelper.toActionsJson(new AiConcernSubmit
                        .Action(2, "0")));
    }


    @Override
    public void onFirstFrameCaptured() {
        super.onFirstFrameCaptured();
        // The first captured frame is the only callback here that reports capture as working
        // ("1").
        AiSubmitHelper.submitUserState(classId, lessonId, liveRoomId,
                AiSubmitHelper.toActionsJson(new AiConcernSubmit.Action(2,
                        "1")));
    }

    @Override
    public void onCameraOpenError() {
        super.onCameraOpenError();
        AiSubmitHelper.submitUserState(classId, lessonId, liveRoomId,
                AiSubmitHelper.toActionsJson(new AiConcernSubmit
                        .Action(2, "0")));
    }


    //页面未关闭时移除摄像头状态监听
    public void unregisterObserver() {
        // When the activity is already finishing, nothing is done here and the lifecycle binding
        // removes the observer instead.
        if (!ActivityUtils.isActivityFinishing(context)) {
            LivingRoomViewModel.get((FragmentActivity) context)
                    .cameraPermissionResult.removeObserver(cameraStatusObserver);
            // Cleared so the observer instance is not used again; a second call would pass null to
            // removeObserver.
            cameraStatusObserver = null;
        }

    }
}
