/*
 * Submits one uploaded photo as a question for the component's course and lesson, and reports the
 * result to the user. uploadAnswer shows a waiting dialog, wraps the picture id and size in a
 * one-entry JSON list and sends the submit request. The response or error callback then dismisses
 * the dialog and shows a toast. On success it writes the returned queue count and submit flag into
 * the component's cached room data. It then emits on the shared view model's state LiveData, which
 * the component observes to refetch its queue rank.
 */
package com.dradenor.yike.mvp.ssr.component;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.dialogs.WaitingDialog;
import com.dradenor.yike.mvp.ssr.answerq.model.AnswerQueueStatus;
import com.dradenor.yike.mvp.ssr.control.SsrStatEvents;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.model.SsrViewModel;

import java.util.ArrayList;

public class AnswerUploader {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the course and lesson ids for the request and the cached room data updated on
     * success.
     */
    final SsrTeacherAvatarComponent component;

    AnswerUploader(SsrTeacherAvatarComponent c) {
        component = c;
    }

    /**
     * The context is cast to Activity for the dialog and to FragmentActivity on success, so it
     * must be an activity of both kinds. pid is the picture id from the camera callback, and width
     * and height are 0 when that callback omitted them.
     */
    void uploadAnswer(final Context context, String pid, int width, int height) {
        if (PatchProxy.proxy(new Object[]{context, pid, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 50015, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both callbacks dismiss this dialog, but only when the activity is not finishing at that
        // moment.
        final WaitingDialog dialog = WaitingDialog.showWaitingDialog((Activity)context, "正在提交...", false);

        // Exactly one picture is sent, so Gson serializes this list to a JSON array with one
        // element.
        ArrayList<AnswerQueueStatus.AnswerContent> images = new ArrayList<>(1);
        AnswerQueueStatus.AnswerContent answerContent = new AnswerQueueStatus.AnswerContent();
        answerContent.content = pid;
        answerContent.width = width;
        answerContent.height = height;
        images.add(answerContent);

        // The ids are read from the component when this runs, so they are whatever RoomUpdater
        // stored through initData.
        AnswerQueueStatus.SubmitQuestionRequest submitQuestionRequest
                = AnswerQueueStatus.SubmitQuestionRequest.create(component.courseId, component.lessonId,
                71, JsonUtil.getGson().toJson(images));
        LiveRequestSender.sendRequest(context.getApplicationContext(), submitQuestionRequest, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object rspContent) {
                if (PatchProxy.proxy(new Object[]{rspContent}, this, changeQuickRedirect, false, 50017, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((AnswerQueueStatus) rspContent);
            }

            public void handleResponse(AnswerQueueStatus rspContent) {
                if (PatchProxy.proxy(new Object[]{rspContent}, this, changeQuickRedirect, false, 50016, new Class[]{AnswerQueueStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null response counts as status 0, which falls into the failure branch and
                // reports questionID as "null".
                int status = rspContent == null ? 0 : rspContent.status;

                SsrLogger.logInfo("tac", "上传答疑成功回调：" + ActivityUtils.isActivityFinishing((Context) context) + " , status: " + status);
                // While the activity is finishing nothing else runs: the dialog stays, and no
                // toast or stat event is sent.
                if (ActivityUtils.isActivityFinishing((Context) context)) {
                    return;
                }
                dialog.dismiss();
                // Only status 1 is success; 0, 3 and every other value take the failure branch.
                if (1 == status) {
                    ToastUtil.showToast("问题已提交成功");
                    // Copying the server's queue count and submit flag into the cache lets the
                    // component's observer see hasSubmitQuestion == 1 and start the rank fetch.
                    ClassInfoProvider tryGetInitRoomData = component.tryGetInitRoomData();
                    if (tryGetInitRoomData != null) {
                        tryGetInitRoomData.studentInfo.stuExtData.answerQueueNum = rspContent.answerQueueNum;
                        tryGetInitRoomData.studentInfo.stuExtData.hasSubmitQuestion = rspContent.hasSubmitQuestion;
                    }

                    SsrLogger.logInfo("tac", "问题提交成功，触发拉取排队人数");
                    // Setting null still notifies active observers; the component's observer
                    // ignores the value and reads only the cached flag written above.
                    SsrViewModel.obtain((FragmentActivity) context).stateLiveData.setValue(null);
                    SsrStatEvents.sendEvent(SsrStatEvents.submitSuccessEvent, "questionID", rspContent.questionID + "");
                } else {
                    // Status 3 only adds a log line; the user sees the same failure toast as for
                    // any other status.
                    if (3 == status) {
                        SsrLogger.logInfo("tac", "答疑重复提交");
                    }
                    ToastUtil.showToast("网不好，问题没传上");
                    SsrStatEvents.sendEvent(SsrStatEvents.submitFailEvent, "questionID", rspContent == null ? "null" : rspContent.questionID + "");
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 50018, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An exception while building this log message is swallowed, so it cannot skip the
                // dismissal and toast below.
                try {
                    SsrLogger.logInfo("tac", "上传答疑失败回调：" + ActivityUtils.isActivityFinishing((Context) context) + " , status: " + error.getMessage());
                } catch (Exception e) {
                }
                if (ActivityUtils.isActivityFinishing((Context) context)) {
                    return;
                }
                dialog.dismiss();
                ToastUtil.showToast("网不好，问题没传上");
            }
        });
    }

}
