/*
 * Sends a praise request for one student and, on success, tells that student's avatar view. It
 * allows at most one pending request per student uid. The constructor takes MvpData from the
 * activity only when it is a RecordActivity; without that data, praise logs an error and sends
 * nothing. praise marks the uid in praisingMap before sending, and the success and error listeners
 * each remove the mark, so repeated taps during a pending request are dropped. release nulls the
 * activity, after which success responses no longer touch the view.
 */
package com.dradenor.yike.mvp.mix.group;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.InteractStuPraise;
import com.baidu.homework.livecommon.network.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.group.toast.ToastUtil;
import com.dradenor.yike.mvp.record.RecordActivity;

import java.util.HashMap;

public class PraiseHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private MvpData mvpData;
    // student uid -> whether a praise request for that student is in flight
    private HashMap<Long, Boolean> praisingMap = new HashMap<>();

    public PraiseHelper(Activity activity) {
        this.activity = activity;
        // Any other activity type leaves mvpData null, so every praise call returns early.
        if (activity instanceof RecordActivity) {
            this.mvpData = ((RecordActivity) activity).getMvpData();
        }
    }

    public void praise(final long studentUid, final MixStudentAvatarView mixStudentAvatarView) {
        if (PatchProxy.proxy(new Object[]{new Long(studentUid), mixStudentAvatarView}, this, changeQuickRedirect, false, 41221, new Class[]{Long.TYPE, MixStudentAvatarView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.mvpData == null) {
            RecordActivity.logger.e("PraiseReq", "praiseReq 数据异常，没获取到mvpData");
            return;
        }
        // Both checks are needed because the map holds Boolean objects; an absent uid or a false
        // entry lets the request through.
        if (this.praisingMap.get(Long.valueOf(studentUid)) != null && this.praisingMap.get(Long.valueOf(studentUid)).booleanValue()) {
            RecordActivity.logger.e("PraiseReq", "praiseReq requesting");
            return;
        }
        // The mark is set before sending, so a second call for this uid while the request is
        // pending is rejected by the check above.
        this.praisingMap.put(Long.valueOf(studentUid), true);
        // Builds the input from the room ids and path info plus the praised uid. The policy is
        // serialized to JSON only when RoomData.isNm is false for this course and lesson;
        // otherwise an empty string is sent.
        LiveRequestSender.send(this.activity, InteractStuPraise.Input.buildInput(this.mvpData.courseId, this.mvpData.lessonId, this.mvpData.liveRoomId, this.mvpData.pathInfo, RoomData.isNm(this.mvpData.courseId, this.mvpData.lessonId) ? "" : JsonUtil.getGson().toJson(this.mvpData.policy), studentUid), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 41223, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handlePraiseResponse((InteractStuPraise) obj);
            }

            public void handlePraiseResponse(InteractStuPraise interactStuPraise) {
                // Returns before updating the view when the activity has been released or is
                // finishing.
                if (PatchProxy.proxy(new Object[]{interactStuPraise}, this, changeQuickRedirect, false, 41222, new Class[]{InteractStuPraise.class}, Void.TYPE).isSupported || PraiseHelper.this.activity == null || PraiseHelper.this.activity.isFinishing()) {
                    return;
                }
                // The view is updated first, then the uid's pending mark is cleared so it can be
                // praised again.
                mixStudentAvatarView.onPraiseSuccess();
                PraiseHelper.this.praisingMap.remove(Long.valueOf(studentUid));
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 41224, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Shows the error code's message, then clears the mark so praise for this uid can
                // be retried.
                ToastUtil.showToast(netError.getErrorCode().getMessage());
                PraiseHelper.this.praisingMap.remove(Long.valueOf(studentUid));
            }
        });
    }

    public void release() {
        // Only the activity reference is dropped; mvpData and any pending marks stay in place.
        this.activity = null;
    }
}
