/*
 * Handles the class change route. navigate reads a course id and sends a Studentadjustcourse
 * request while a loading dialog shows. The response either shows its error text as a toast or,
 * when a change is allowed, opens a confirm dialog. That dialog's confirm button unlocks after a
 * countdown and then opens the URL returned by the server. One CountDownTimer is shared by the
 * dialog's dismiss listener and both buttons, so each exit path cancels it, and impression and
 * click events are logged with the course id.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Studentadjustcourse;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.baidu.homework.router.RouterDialogs;
import com.syronix.airclass.services.in.senior.IChangeClassService;
import com.syronix.dialogs.WaitingDialog;
import com.syronix.youxue.R;
import com.dradenor.yike.senior.coursestat.CourseEventLogger;

import java.util.Map;

public class ChangeClassServiceImpl implements IChangeClassService {

    @Override
    public void navigate(Activity activity, Uri uri) {
        try {
            // Any exception from reading the parameter or from setting up the request is printed,
            // and nothing is shown.
            long courseId = UriParamUtil.getLong(uri, "courseId");

            Map<String, Object> map = null;

            requestChangeClass(activity, courseId, true, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求
     */
    private void requestChangeClass(final Activity activity, final long courseId,
                                    boolean isShowDialog, Map<String, Object> routerParam) {
        final Studentadjustcourse.Input input = Studentadjustcourse.Input.buildInput(courseId);

        // The returned dialog reference can be null, so both callbacks check it before dismissing.
        final WaitingDialog waitingDialog = RouterDialogs.showLoadingDialog(activity, isShowDialog);

        // The request gets the application context, but the callbacks keep the activity so the
        // follow-up dialog can be attached to it.
        LiveRequestSender.send(activity.getApplicationContext(), input,
                new NetRequest.ResponseListener<Studentadjustcourse>() {
                    @Override
                    public void onResponse(Studentadjustcourse response) {
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }

                        // canAdjustCourse 0 with a non-empty errDesc shows the server's text, and
                        // 1 opens the confirm dialog. Any other case, such as 0 with an empty
                        // errDesc, only closes the loader.
                        if (response.canAdjustCourse == 0 && !StringUtils.isEmpty(response.errDesc)) {
                            LegacyLogger.logError("change class can not adjust course response toast  " + response.errDesc);
                            ToastUtil.showToast(response.errDesc);
                        } else if (response.canAdjustCourse == 1) {
                            LegacyLogger.logError("change class first click");
                            showAdjustDialog(activity, courseId, response.adjustCourseInform, response.url);
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        LegacyLogger.logError("change class net post failed ");
                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                        }

                        ToastUtil.showToast(error.getErrorCode().getErrorInfo());
                    }
                });
    }


    /**
     * 显示转班弹窗
     */
    private void showAdjustDialog(Activity activity, final long courseId, String msg, final String url) {
        // Fall back to the current activity when the given one is no longer usable
        if (ActivityUtils.isInvalid(activity)) {
            activity = LiveContext.getCurrentActivity();
        }

        // If neither the given activity nor the current one is usable, no dialog is shown.
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(2131559237, null);

        TextView adjustCourseTitle = (TextView) view.findViewById(R.id.adjustTitle);
        final TextView adjustCourseInfo = (TextView) view.findViewById(R.id.adjustInfo);
        final TextView adjustCancel = (TextView) view.findViewById(R.id.adjustCancel);
        final TextView adjustConfirm = (TextView) view.findViewById(R.id.adjustConfirm);
        // msg is rendered as HTML, so markup in the server's adjustCourseInform is displayed as
        // formatting.
        adjustCourseInfo.setText(Html.fromHtml(msg));
        // The button starts disabled and shows the countdown text formatted with 10 until the
        // first tick.
        adjustConfirm.setEnabled(false);
        final String content = LiveContext.getContext().getResources().getString(2131820621);
        adjustConfirm.setText(String.format(content, 10));
        // Confirm button stays disabled during a 10 second countdown
        final CountDownTimer timer = new CountDownTimer(10100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The extra 100 ms in the timer's total makes the first tick read 10: about 10100
                // remaining gives 10100 / 1000 = 10, then 9, 8 and so on.
                long seconds = millisUntilFinished / 1000;
                // A tick with under one second left yields 0 and unlocks the button early.
                // onFinish repeats the unlock in case no such tick arrives.
                if (seconds == 0) {
                    if (adjustConfirm != null) {
                        adjustConfirm.setText("转班");
                        adjustConfirm.setEnabled(true);
                    }
                } else {
                    if (adjustConfirm != null) {
                        adjustConfirm.setText(String.format(content, seconds));
                    }
                }
            }

            @Override
            public void onFinish() {
                if (adjustConfirm != null) {
                    adjustConfirm.setEnabled(true);
                    adjustConfirm.setText("转班");
                }
            }
        }.start();
        final Dialog adjustDialog = new Dialog(activity, 2131886975);
        adjustDialog.setContentView(view);
        // Outside taps can close the dialog, so the dismiss listener below is what stops the timer
        // on that path.
        adjustDialog.setCanceledOnTouchOutside(true);
        adjustDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                timer.cancel();
            }
        });
        adjustCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionLogger.log(CourseEventLogger.chapterDetailMedalCancel.eventId,
                        new String[]{"courseID", courseId + ""});
                timer.cancel();
                if (adjustDialog != null) {
                    adjustDialog.dismiss();
                }
            }
        });
        // activity may have been reassigned above, so a final copy is needed for the anonymous
        // listener.
        final Activity finalActivity = activity;
        adjustConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only once the countdown has enabled the button. It opens the URL, stops the
                // timer and closes the dialog.
                if (adjustConfirm.isEnabled()) {
                    ActionLogger.log(CourseEventLogger.chapterDetailMedalConvert.eventId,
                            new String[]{"courseID", courseId + ""});
                    LiveHelper.openUrl(finalActivity, url);
                    timer.cancel();
                    if (adjustDialog != null) {
                        adjustDialog.dismiss();
                    }
                }
            }
        });
        // The impression event is logged before show is called.
        ActionLogger.log(CourseEventLogger.chapterDetailMedalDialog.eventId,
                new String[]{"courseID", courseId + ""});

        adjustDialog.show();
    }

    @Override
    public void init(Context context) {

    }
}
