/*
 * Submits a sign-in for the current lesson and passes the outcome to the hosting SignInActivity;
 * concrete sign-in fragments extend this class. onCreate binds the activity and its room
 * parameters, which submitSign then reads to choose between two request paths. SaaS rooms build a
 * Signin_submit request from the cached TeachingInit, convert the reply into Submitdata and push
 * the flow onward with a null result after repeated failures. Other rooms send a Submitdata
 * request and hand its response over unchanged. Each path shows a waiting dialog that its
 * callbacks dismiss, shouldShowScore reads preloaded courseware, and the back button clears the
 * live-process flag.
 */
package com.dradenor.yike.mvp.plugin.signin.base;

import android.os.Bundle;
import android.view.View;

import com.android.O000000o.O000OOOo;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Signin_submit;
import com.baidu.homework.common.net.model.v1.Submitdata;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.HostUtil;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.RetryErrorFilter;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.syronix.dialogs.WaitingDialog;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.signin.SignInActivity;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

import java.util.List;

public abstract class BaseSignFragment extends LiveBaseFragment {
    /**
     * Set in onCreate from getBaseActivity(); the cast throws unless the host activity is a
     * SignInActivity.
     */
    public SignInActivity activity;
    /**
     * Copied from activity.liveInfo in onCreate; submitSign reads lesson and course ids from it
     * without a null check, so it must not be called before onCreate.
     */
    public LiveRoomEntryParams roomParams;

    // 是否重试过
    private int retryCount = 0;
    /**
     * Filled from the SaaS request object after sending and added, formatted by HostUtil, to
     * RoomStatEvent reports; it stays empty until the first SaaS submit.
     */
    private String host = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SignInActivity) getBaseActivity();
        roomParams = activity.liveInfo;
    }

    /**
     * On the SaaS path comeinTimeStamp must parse as a long or Long.parseLong throws; the other
     * path sends the raw string. retryCount is a field, so failures add up across calls for the
     * life of the fragment.
     */
    public void submitSign(String comeinTimeStamp, String params) {
        final WaitingDialog dialog = WaitingDialog.createDialog(activity, "加载中...");

        Gson gson = JsonUtil.getGson();
        // SaaS rooms need the cached TeachingInit; without it a fatal data error is raised and
        // nothing is sent. The policy goes out as JSON except for rooms where RoomData.isNm is
        // true, which send an empty string.
        if( RoomData.isSaasType(roomParams.lessonId, roomParams.courseId) ){
            // 课程信息
            TeachingInit info = InitCache.getInstance().getValue(roomParams.lessonId, roomParams.courseId);
            if( info == null ) {
                DataAdaptUtil.dataFatalError(activity);
                return;
            }

            // 提交
            InputBase inb = Signin_submit.Input.buildInput(
                    roomParams.lessonId,
                    roomParams.courseId,
                    info.roomInfo.liveRoomId,
                    RoomData.isNm(roomParams.lessonId, roomParams.courseId) ? "" : gson.toJson(info.policy),
                    Long.parseLong(comeinTimeStamp),
                    params);
            O000OOOo request = LiveRequestSender.sendRequest(
                    activity,
                    inb,
                    new NetRequest.ResponseListener<Signin_submit>() {
                        @Override
                        public void onResponse(Signin_submit response) {
                            onSubmitSuccess(response);
                        }

                        public void onSubmitSuccess(Signin_submit response) {
                            dialog.dismiss();
                            // Round-trips the response through JSON to map Signin_submit onto the
                            // Submitdata type the activity takes; fields carry over by their
                            // serialized names, and a null response comes back as null.
                            Submitdata submitData = gson.fromJson(gson.toJson(response), Submitdata.class);

                            String json = gson.toJson(submitData);
                            DataAdaptUtil.L.e("sign", "签到提交转换：", json);
                            // The success stat goes to EnterRoomStatistics for mix rooms and
                            // otherwise to RoomStatEvent with the host; it is sent before the
                            // converted data is checked.
                            if( RoomData.isMixRoom(roomParams.lessonId, roomParams.courseId) ) {
                                EnterRoomStatistics.report(EnterRoomStatistics.SIGN_SUBMIT, roomParams.lessonId, roomParams.courseId, "isSuccess", "1");
                            } else {
                                RoomStatEvent.report(RoomStatEvent.SIGN_SUBMIT, roomParams.lessonId, roomParams.courseId, "isSuccess", "1",
                                        "host", HostUtil.formatHost(host));
                            }

                            if( submitData != null ) {
                                activity.onSubmitResult(submitData);
                            } else {
                                // A null conversion counts as a failure on the same counter as the
                                // error path: at count 1 only a toast shows, and at count 2 a skip
                                // event is logged and onSubmitResult gets null.
                                retryCount++;
                                if( retryCount > 1 ) {
                                    DataAdaptUtil.L.e("sign", "重试超过1次，强制让其走下一个流程。日历/分组");

                                    EventTracker2.addEvent(LiveStatEvents.skipSignInSuccessShown,
                                            new String[]{"courseID", "" + roomParams.courseId,
                                                    "lessonID", "" + roomParams.lessonId,
                                                    "pageUrl", inb.__url,
                                                    "extra", ""});
                                    activity.onSubmitResult((Submitdata)null);
                                } else {
                                    ToastUtil.showToast("请求失败，请退出重试");
                                }
                            }
                        }
                    },
                    new NetRequest.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            dialog.dismiss();
                            // Only errors that RetryErrorFilter marks as not retryable raise the
                            // counter, so retryable ones keep showing toasts and never force the
                            // skip on their own. Example: a non-retryable error takes the count to
                            // 1 and shows a toast, and a second one takes it to 2 and skips.
                            if (!RetryErrorFilter.isRetryable(error.getErrorCode())) {
                                retryCount ++;
                            }
                            if (retryCount > 1) {
                                DataAdaptUtil.L.e("sign", "error 重试超过1次，强制让其走下一个流程。日历/分组");
                                EventTracker2.addEvent(LiveStatEvents.skipSignInSuccessShown,
                                        new String[] { "courseID", "" + roomParams.courseId,
                                                "lessonID", "" + roomParams.lessonId,
                                                "pageUrl", inb.__url,
                                                "extra", error.getErrorCode().toString() });
                                activity.onSubmitResult((Submitdata) null);
                            } else {
                                // This one error code gets a network toast and a NOT_NORMAL stat
                                // instead of a failed SIGN_SUBMIT stat; every other code shows its
                                // own message and reports isSuccess 0 with its code and message.
                                if (error.getErrorCode() == ErrorCode.CODE_NEG_100680000) {

                                    ToastUtil.showToast("网络异常，请检查网络后重试");
                                    if( RoomData.isMixRoom(roomParams.lessonId, roomParams.courseId) ) {
                                        EnterRoomStatistics.report(EnterRoomStatistics.NOT_NORMAL, roomParams.lessonId, roomParams.courseId, "notNormal", "1");
                                    } else {
                                        RoomStatEvent.report(RoomStatEvent.NOT_NORMAL, roomParams.lessonId, roomParams.courseId, "notNormal", "1");
                                    }
                                } else {
                                    ToastUtil.showToast(error.getErrorCode().getMessage());

                                    if( RoomData.isMixRoom(roomParams.lessonId, roomParams.courseId) ) {
                                        EnterRoomStatistics.report(EnterRoomStatistics.SIGN_SUBMIT, roomParams.lessonId, roomParams.courseId, "isSuccess", "0",
                                                "error", error.getErrorCode().getMessage(),
                                                "errorNo", String.valueOf(error.getErrorCode().getCode()));
                                    } else {
                                        RoomStatEvent.report(RoomStatEvent.SIGN_SUBMIT, roomParams.lessonId, roomParams.courseId, "isSuccess", "0",
                                                "host", HostUtil.formatHost(host),
                                                "errorNo", ""+error.getErrorCode().getCode(),
                                                "error", error.getErrorCode().getMessage());
                                    }
                                }
                            }
                        }
                    });

            // This runs after the request is sent, so host holds the value from the latest SaaS
            // submit; a null handle leaves the previous host in place.
            if( request != null ) {
                host = request.O000000o();
            }
        } else {
            // Non-SaaS rooms skip conversion and retry counting: the response goes straight to the
            // activity, and errors only dismiss the dialog and show the error message.
            LiveRequestSender.sendRequest(activity,
                    Submitdata.Input.buildInput(roomParams.courseId + "",
                            roomParams.lessonId + "", comeinTimeStamp, params),
                    new NetRequest.ResponseListener<Submitdata>() {
                        @Override
                        public void onResponse(Submitdata response) {
                            onSubmitSuccess(response);
                        }

                        public void onSubmitSuccess(Submitdata response) {
                            dialog.dismiss();
                            activity.onSubmitResult(response);
                        }
                    },
                    new NetRequest.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            dialog.dismiss();
                            ToastUtil.showToast(error.getErrorCode().getMessage());
                        }
                    });
        }
    }

    /**
     * Returns true when room params, preloading data or courseware are missing or empty; otherwise
     * the first courseware item alone decides.
     */
    public boolean shouldShowScore() {
        if (roomParams != null) {
            TeachingPreloading preloading = PreloadingCache.getInstance().getValueForce(roomParams.lessonId, roomParams.courseId);
            if(preloading != null){
                List<TeachingPreloading.CourseWareItem> courseWare = preloading.courseWare;
                if (courseWare != null && courseWare.size() > 0) {
                    return courseWare.get(0).showScore();
                }
            }
        }
        return true;
    }

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
        // After the default back handling, clears the processing flag on the IMvpLiveProcess
        // service.
        ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
    }
}
