/*
 * Handles a uri by fetching the teacher's WeChat info for the courseId in its query and choosing
 * how to present it. On success the loading dialog is dismissed, a host activity is picked, and
 * the response selects one of three outcomes. hasAssistant 0 gives a tips confirm dialog,
 * wxDialogType 5 gives the compact TeacherWechatDialog, and anything else gives
 * FullScreenTeacherWechatDialog. On failure the loading dialog is dismissed and the error info is
 * shown as a toast. Each method first offers its call to the Robust PatchProxy and returns when a
 * patch handles it.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.GetTeacherWeChat;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.baidu.homework.router.RouterDialogs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.senior.IGetTeacherWechatService;
import com.syronix.dialogs.WaitingDialog;

public class GetTeacherWechatRouteServiceImpl implements IGetTeacherWechatService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void handleUri(Activity activity, Uri uri) {
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 52667, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // showLoading is true here, so a loading dialog is requested while the request is in
            // flight. Exceptions while parsing or sending are printed and swallowed.
            openTeacherWechat(activity, UriParamUtil.getLong(uri, "courseId"), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openTeacherWechat(final Activity activity, final long courseId, boolean showLoading) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Byte(showLoading ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 52668, new Class[]{Activity.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GetTeacherWeChat.Input buildInput = GetTeacherWeChat.Input.buildInput(courseId);
        final WaitingDialog showLoadingDialog = RouterDialogs.showLoadingDialog(activity, showLoading);
        // The request is given the application as its context, while the listeners capture the
        // activity to host whatever dialog follows.
        LiveRequestSender.sendRequest(activity.getApplication(), buildInput, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 52670, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleTeacherWeChat((GetTeacherWeChat) response);
            }

            public void handleTeacherWeChat(final GetTeacherWeChat getTeacherWeChat) {
                Activity dialogActivity;
                if (PatchProxy.proxy(new Object[]{getTeacherWeChat}, this, changeQuickRedirect, false, 52669, new Class[]{GetTeacherWeChat.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismissed first, so the loading dialog never stays beneath the dialog chosen
                // below.
                if (showLoadingDialog != null) {
                    showLoadingDialog.dismiss();
                }
                // Fall back to the top activity when the calling one cannot host the dialog
                if (ActivityUtils.isActivityInvalid(activity)) {
                    dialogActivity = LiveContext.getTopActivity();
                } else {
                    dialogActivity = activity;
                }
                // hasAssistant is checked before wxDialogType. For example, hasAssistant 0 with
                // wxDialogType 5 still shows only the tips dialog.
                if (getTeacherWeChat.hasAssistant == 0) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog();
                    if (!confirmDialog.isShowing()) {
                        // The title, empty message and single button label are fixed, and the
                        // server's popTips is passed as the last argument. Only the right button
                        // closes the dialog; the left callback does nothing.
                        confirmDialog.showDialog(dialogActivity, "提示", "", "我知道了", new ConfirmDialog.ButtonClickCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void OnLeftButtonClick() {
                            }

                            @Override
                            public void OnRightButtonClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52671, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                confirmDialog.dismissDialog();
                            }
                        }, getTeacherWeChat.popTips);
                    }
                } else if (getTeacherWeChat.wxDialogType == 5) {
                    // createDialog has to come before showTeacherWechat, because it sets the
                    // activity reference and the view fields that the second call reads.
                    TeacherWechatDialog teacherWechatDialog = new TeacherWechatDialog();
                    teacherWechatDialog.createDialog(dialogActivity);
                    teacherWechatDialog.showTeacherWechat(getTeacherWeChat, courseId);
                } else {
                    FullScreenTeacherWechatDialog fullScreenTeacherWechatDialog = new FullScreenTeacherWechatDialog();
                    fullScreenTeacherWechatDialog.createDialog(dialogActivity);
                    fullScreenTeacherWechatDialog.showTeacherWechat(getTeacherWeChat, courseId);
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 52672, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (showLoadingDialog != null) {
                    showLoadingDialog.dismiss();
                }
                // A failed request only dismisses the loader and shows a toast; no WeChat dialog
                // is created.
                ToastUtil.showToast(netError.getErrorCode().getErrorInfo());
            }
        });
    }
}
