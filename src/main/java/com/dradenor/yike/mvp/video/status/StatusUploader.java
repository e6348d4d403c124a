/*
 * Reports a student's online, stream, speed-mode, camera and microphone status for a room to the
 * server through a TeachingStatusupload request, skipping calls that would repeat the last state.
 * uploadStatus normalizes its inputs using permission checks and the last accepted values, then
 * compares them with the stored state by a rule that depends on meeting mode. It stores the new
 * state and sends it unless setClassEnded(true) was called. setDeviceOverride replaces the camera
 * and mic statuses only in meeting mode, and the request callbacks record success in uploaded.
 */
package com.dradenor.yike.mvp.video.status;

import android.Manifest;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.TeachingStatusupload;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.router.ServiceRouter;

/**
 * 播放器状态上传器
 */
public class StatusUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long roomId;
    private long studentId;
    private int sourceType = 0;
    private long courseId = 0;
    private long teacherId = 0;
    private boolean classEnded = false;
    /**
     * Set to true on a successful response and false on an error. Only the meeting-mode duplicate
     * check reads it, so in that mode a failed upload lets the same state be sent again.
     */
    private boolean uploaded;

    /**
     * Last stored state, compared by the duplicate checks in uploadStatus; -1 means nothing has
     * been stored yet.
     */
    private int onlineStatus = -1;
    private int streamStatus = -1;
    private int speedModelStatus = -1;
    private int cameraPermission = -1;
    private int micPermission = -1;
    private int cameraStatus = -1;
    private int micStatus = -1;
    private int cameraOverride = -1;
    private int micOverride = -1;
    private Logger logger = new Logger("mvp_stream_sdk", true);

    public StatusUploader(int sourceType, long roomId, long studentId, long courseId, long teacherId) {
        this.roomId = roomId;
        this.studentId = studentId;
        this.sourceType = sourceType;
        this.courseId = courseId;
        this.teacherId = teacherId;
    }

    /**
     * 下课后不再上传
     */
    public void setClassEnded(boolean isEnd) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51079, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("uploadStatus", "设置下课状态为：" + isEnd);
        // Only gates sending; uploadStatus still stores state while this is true.
        classEnded = isEnd;
    }

    private boolean isMeetingMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51080, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ClassSwitchHelper.getSwitchValue(courseId, roomId, SwitchKey.MEETING_MODE) == 1;
    }

    /**
     * 摄像头和麦克风的覆盖状态，会议模式下替代上传的状态
     *
     * @param cameraOverride 摄像头覆盖状态，-1不覆盖
     * @param micOverride    麦克风覆盖状态，-1不覆盖
     */
    public void setDeviceOverride(int cameraOverride, int micOverride) {
        this.cameraOverride = cameraOverride;
        this.micOverride = micOverride;
    }

    /**
     * 上传同步状态接口
     * @param onlineStatus     只接受0和1，其它值沿用上次的状态
     * @param streamStatus     只接受0和1，其它值沿用上次的状态
     * @param speedModelStatus 极速模式状态
     * @param cameraStatus     摄像头状态，无摄像头权限时为2
     * @param micStatus        麦克风状态，无麦克风权限时为2
     */
    public void uploadStatus(String streamId, int onlineStatus, int streamStatus, int speedModelStatus, int cameraStatus, int micStatus) {
        if (PatchProxy.proxy(new Object[]{streamId, onlineStatus, streamStatus, speedModelStatus, cameraStatus, micStatus}, this, changeQuickRedirect, false, 51081, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Without the permission service, both permission codes stay 0 and the camera and mic
        // statuses pass through unchanged. With the service, a missing permission forces the
        // matching status to 2.
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        //0：无权限检查服务；1：已授权；2：未授权
        int cameraPermission = 0;
        int micPermission = 0;
        if (service != null) {
            if (service.hasPermission(Manifest.permission.CAMERA)) {
                cameraPermission = 1;
            } else {
                cameraPermission = 2;
                cameraStatus = 2;
            }

            if (service.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                micPermission = 1;
            } else {
                micPermission = 2;
                micStatus = 2;
            }

        }

        // An out-of-range value is replaced by the last stored one; for example, a stored
        // onlineStatus of 1 and a call with 5 yields 1. Before anything is stored, this gives -1.
        if (onlineStatus == 0 || onlineStatus == 1) {
            //只接受0和1
        } else {
            onlineStatus = this.onlineStatus;
        }

        if (streamStatus == 0 || streamStatus == 1) {
            //只接受0和1
        } else {
            streamStatus = this.streamStatus;
        }

        if (isMeetingMode()) {
            // Meeting mode skips a call only after a successful upload and when all seven values
            // match. The comparison uses the camera and mic statuses as they are before the
            // overrides below.
            if (uploaded && this.onlineStatus == onlineStatus && this.streamStatus == streamStatus && this.speedModelStatus == speedModelStatus && this.cameraPermission == cameraPermission && this.micPermission == micPermission && this.cameraStatus == cameraStatus && this.micStatus == micStatus) {
                logger.e("uploadStatus", "会议模式，状态不变，停止上传");
                return;
            } else {
                // For example, a micOverride of 0 with a micStatus of 1 sends 0; an override equal
                // to the status, or -1, leaves the status as it is.
                if (cameraOverride != -1 && cameraOverride != cameraStatus) {
                    cameraStatus = cameraOverride;
                }

                if (micOverride != -1 && micOverride != micStatus) {
                    micStatus = micOverride;
                }

                //若覆盖不为-1则状态覆盖为对应值
            }
        } else if (this.onlineStatus == onlineStatus && this.streamStatus == streamStatus) {
            logger.e("uploadStatus", "状态不变，停止上传");
            return;
        }

        // Stored before the class-ended check, so after class ends later calls still update this
        // state and deduplicate against it.
        this.onlineStatus = onlineStatus;
        this.streamStatus = streamStatus;
        this.speedModelStatus = speedModelStatus;
        this.cameraPermission = cameraPermission;
        this.micPermission = micPermission;
        this.cameraStatus = cameraStatus;
        this.micStatus = micStatus;
        if (classEnded) {
            logger.e("uploadStatus", "已下课，停止上传");
        } else {
            logger.e("uploadStatus", "streamId: " + streamId + "\tonlineStatus: " + onlineStatus + "\tstreamStatus: " + streamStatus + "\tspeedModelStatus: " + speedModelStatus + "\tcameraStatus: " + cameraStatus + "\tmicStatus: " + micStatus);
            // Sent asynchronously; the callbacks below only log and update uploaded, and the
            // stored state stays as set above whatever the outcome.
            LiveRequestSender.send(LiveContext.getContext(), TeachingStatusupload.Input.buildInput(roomId, courseId, streamStatus, onlineStatus, studentId, teacherId, speedModelStatus, cameraStatus, micStatus, cameraPermission, micPermission), new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onResponse(Object object) {
                    if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 51083, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    handleResponse((TeachingStatusupload) object);
                }

                public void handleResponse(TeachingStatusupload response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 51082, new Class[]{TeachingStatusupload.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    logger.e("uploadStatus", "上传结果成功");
                    // Lets the meeting-mode check in uploadStatus skip an identical next call.
                    uploaded = true;
                }
            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onErrorResponse(NetError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 51084, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    logger.e("uploadStatus", "上传结果失败");
                    // Clearing it makes the next meeting-mode call resend even unchanged state.
                    uploaded = false;
                }
            });
        }
    }
}
