/*
 * Handles a router call for a course's playback expiry. It reads the courseId from the URI,
 * fetches the expiry info while a waiting dialog is shown, and then shows a dialog whose
 * description and action button come from that info. When the info allows renewal, the action
 * button sends a renewal request. On success it fetches the expiry info again and refreshes the
 * dialog if it is still open. The course id, the latest expiry info and the dialog views are
 * instance fields shared by route, the dialog builder, updateDialogText and the nested callbacks,
 * so each new response overwrites what the previous one left.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.PlaybackExpireInfo;
import com.baidu.homework.common.net.model.v1.Studentrenewalvideo;
import com.baidu.homework.livecommon.network.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.router.service.RouterService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.dialogs.WaitingDialog;

@Route(path = "/senior/renewal_playback")
public class RenewalPlaybackDateServiceImpl implements RouterService {
    /**
     * Robust patch hook: when PatchProxy.proxy reports isSupported for a method, a loaded patch
     * has run in its place and the original body returns at once without doing anything.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced each time showRenewalDialog builds a dialog; the renewal refetch checks that it is
     * non-null and still showing before touching its views.
     */
    private Dialog dialog;
    private ImageView closeButton;
    private TextView titleText;
    private TextView descriptionText;
    private TextView actionButton;
    /**
     * Parsed from the route URI and reused for both the renewal request and the follow-up expiry
     * request.
     */
    private long courseId = 0;
    /**
     * Latest expiry response; it is null until the first request succeeds, and showRenewalDialog
     * returns early while it is null.
     */
    private PlaybackExpireInfo expireInfo;

    @Override
    public void init(Context context) {

    }

    @Override
    public void route(final Activity activity, Uri uri) {
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 52673, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing or non-numeric courseId makes parseLong throw here, before the waiting dialog
        // appears or any request is sent.
        courseId = Long.parseLong(uri.getQueryParameter("courseId"));
        PlaybackExpireInfo.Input input = PlaybackExpireInfo.Input.buildInput(courseId);
        // Stays visible until one of the two listeners below dismisses it; both the success path
        // and the error path dismiss it.
        final WaitingDialog waitingDialog = WaitingDialog.showDialog(activity, "加载中...");
        LiveRequestSender.send(activity, input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 52679, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((PlaybackExpireInfo) response);
            }

            public void handleResponse(PlaybackExpireInfo data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52678, new Class[]{PlaybackExpireInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogcatHelper.e("playbackexpireinfo net post successed ");
                waitingDialog.dismiss();
                // Stored before building the dialog because showRenewalDialog and updateDialogText
                // read this field rather than a parameter.
                expireInfo = data;
                showRenewalDialog(activity);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52680, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogcatHelper.e("playbackexpireinfo net post failed ");
                waitingDialog.dismiss();
                // On failure no renewal dialog is shown; the only feedback is a toast with the
                // error info taken from the error code.
                ToastUtil.showToast(error.getErrorCode().getErrorInfo());
            }
        });
    }

    private void showRenewalDialog(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 52674, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The response can arrive after the activity has started finishing, or with no data; in
        // either case no dialog is built.
        if (activity == null || activity.isFinishing() || expireInfo == null) {
            return;
        }
        // All four view fields must be looked up before updateDialogText runs, because it writes
        // to descriptionText and actionButton.
        final View view = LayoutInflater.from(activity).inflate(R.layout.framework_live_renewal_playback_dialog, null);
        closeButton = (ImageView)view.findViewById(R.id.button_close);
        titleText = (TextView)view.findViewById(R.id.renewal_dialog_title);
        descriptionText = (TextView)view.findViewById(R.id.dialog_describe_text);
        actionButton = (TextView)view.findViewById(R.id.dialog_action_button);
        updateDialogText();
        dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(view);
        // Touching outside the dialog and pressing the close button both only dismiss it; neither
        // clears expireInfo or the view fields.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52681, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52682, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Status 1 is the only value that sends a renewal. Any other status toasts the
                // server-supplied toast text instead, matching the gray button that
                // updateDialogText sets for that case.
                if (expireInfo.status == 1) {
                    Studentrenewalvideo.Input input_renewal = Studentrenewalvideo.Input.buildInput(courseId);
                    LiveRequestSender.send(activity, input_renewal, new NetRequest.ResponseListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Object response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 52684, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleResponse((Studentrenewalvideo) response);
                        }

                        public void handleResponse(Studentrenewalvideo data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52683, new Class[]{Studentrenewalvideo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil.showToast("回放续期成功");
                            // The success toast appears even if the activity has finished; only
                            // the refetch below is skipped in that case.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            // Refetches the expiry info for the same courseId so the open dialog
                            // can show the renewed description and button state.
                            PlaybackExpireInfo.Input input = PlaybackExpireInfo.Input.buildInput(courseId);
                            LiveRequestSender.send(activity, input, new NetRequest.ResponseListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResponse(Object response) {
                                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 52686, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    handleResponse((PlaybackExpireInfo) response);
                                }

                                public void handleResponse(PlaybackExpireInfo data) {
                                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52685, new Class[]{PlaybackExpireInfo.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    LogcatHelper.e("playbackexpireinfo net post successed ");
                                    // Stored even when the dialog has been dismissed; only the
                                    // view update below depends on the dialog still showing.
                                    expireInfo = data;
                                    if (dialog == null || activity.isFinishing() || !dialog.isShowing()) {
                                        return;
                                    }
                                    updateDialogText();
                                }
                            }, new NetRequest.ErrorListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onErrorResponse(NetError error) {
                                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52687, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // A failed refetch is only logged, so the dialog keeps the
                                    // text it showed before the renewal.
                                    LogcatHelper.e("playbackexpireinfo net post failed ");
                                }
                            });
                        }
                    }, new NetRequest.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52688, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A failed renewal leaves expireInfo and the dialog unchanged, so the
                            // button can be pressed again.
                            ToastUtil.showToast("回放续期失败");
                        }
                    });
                } else {
                    ToastUtil.showToast(expireInfo.toast);
                }
            }
        });
        dialog.show();
    }

    /**
     * Refreshes the dialog's description and button from expireInfo. It runs both when the dialog
     * is first built and after a successful renewal, so it must not be called before
     * showRenewalDialog has looked up the views.
     */
    private void updateDialogText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // describeTittle is parsed as HTML, so tags in it format the text instead of appearing
        // literally.
        descriptionText.setText(Html.fromHtml(expireInfo.describeTittle));
        // Example: status 1 gives the normal button background, while status 0, 2 or any other
        // value gives the gray one.
        if (expireInfo.status != 1) {
            actionButton.setBackgroundResource(R.drawable.bg_dialog_action_button_gray);
        } else {
            actionButton.setBackgroundResource(R.drawable.bg_dialog_action_button);
        }
        actionButton.setText(expireInfo.btnTittle);
    }

}
