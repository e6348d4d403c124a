/*
 * Opens the teacher evaluation page from a uri. It reads the courseId query value and asks the
 * server for evaluation info for that course. On success it navigates with ARouter to the
 * evaluation route, passing the courseId and the lessonId from the response. The loading dialog
 * created before the request is dismissed in both the success and the error listener, and a failed
 * request is shown as a toast with its error info. Each method first hands its arguments to the
 * Robust PatchProxy and returns at once when a patch handles the call.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GetEvaluateInfo;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.baidu.homework.router.RouterDialogs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.senior.IEvaluateTeacherService;
import com.syronix.dialogs.WaitingDialog;

import java.util.Map;

public class EvaluateTeacherRouteServiceImpl implements IEvaluateTeacherService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void handleUri(Activity activity, Uri uri) {
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 52661, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Passes false for showLoading and a null map. Any exception thrown while reading the
            // parameter or starting the request is printed and swallowed, so the user stays on the
            // current screen.
            openEvaluateTeacher(activity, UriParamUtil.getLong(uri, "courseId"), false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openEvaluateTeacher(final Activity activity, final long courseId, boolean showLoading, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Byte(showLoading ? (byte) 1 : 0), map}, this, changeQuickRedirect, false, 52663, new Class[]{Activity.class, Long.TYPE, Boolean.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        GetEvaluateInfo.Input input = GetEvaluateInfo.Input.buildInput(courseId);
        // Kept final so both listeners can close it. The null checks in each listener allow for
        // this call returning no dialog.
        final WaitingDialog showLoadingDialog = RouterDialogs.showLoadingDialog(activity, showLoading);
        LiveRequestSender.sendRequest(activity.getApplicationContext(), input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 52665, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleEvaluateInfo((GetEvaluateInfo) response);
            }

            public void handleEvaluateInfo(GetEvaluateInfo getEvaluateInfo) {
                if (PatchProxy.proxy(new Object[]{getEvaluateInfo}, this, changeQuickRedirect, false, 52664, new Class[]{GetEvaluateInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (showLoadingDialog != null) {
                    showLoadingDialog.dismiss();
                }
                // courseId is the value parsed from the uri, while lessonId comes only from the
                // server response. Navigation starts from the calling activity.
                ARouter.getInstance().build("/basework/live/evaluateteacher").withLong("courseId", courseId).withLong("lessonId", getEvaluateInfo.lessonId).navigation(activity);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 52666, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (showLoadingDialog != null) {
                    showLoadingDialog.dismiss();
                }
                // The toast text is taken from the error code's info, so a failure never navigates
                // anywhere.
                ToastUtil.showToast(netError.getErrorCode().getErrorInfo());
            }
        });
    }
}
