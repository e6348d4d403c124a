/*
 * Turns a web page's alert request into a two-button dialog and reports which button was pressed.
 * onAction reads a title, a subtitle and a comma-separated button string from the params. Inside
 * an MvpHost it hands them to the registered OralQuestionService; in any other activity it builds
 * a ConfirmDialog itself through showCommonDialog. Both paths route clicks into onCancel or
 * onConfirm, which answer the page through the WebViewCallback with a buttonIndex of 0 or 1. Every
 * method, including the listener methods, first offers the call to PatchProxy and returns early
 * when a patch handles it.
 */
package com.dradenor.yike.mvp.plugin.oralquestion.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView.WebViewCallback;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.oralquestion.service.OralQuestionService;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialog;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialogListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveMVPShowCommonAlertView")
public class MvpLiveMVPShowCommonAlertView extends WebAction {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class; the nested listeners carry
     * their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 45362, new Class[]{Activity.class, JSONObject.class, WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView params [ " + params + " ] ");
        // optString gives an empty string for a missing key, so none of these three values is null
        // when contains is called.
        String alertTitle = params.optString("alertTitle");
        String alertSubTitles = params.optString("alertSubTitle");
        String buttonStr = params.optString("buttons");
        // Labels are split only when a comma is present: "OK" alone leaves split empty and both
        // labels blank.
        boolean isMultiButton = buttonStr.contains(",");
        String split[] = {};
        if (isMultiButton) {
            split = buttonStr.split(",");
        }
        String leftText = "";
        String rightText = "";
        // Exactly two parts are needed: "Cancel,OK" gives left "Cancel" and right "OK", while
        // "A,B,C" has three parts and leaves both labels empty.
        if (split.length == 2) {
            leftText = split[0];
            rightText = split[1];
        }
        // Inside an MvpHost the service draws the alert and also receives the subtitle; if no
        // service is registered, nothing is shown and the page gets no answer.
        if (activity instanceof MvpHost) {
            OralQuestionService oralQuestionService =
                    ServiceLocator.getInstance().getService(OralQuestionService.class);
            if (oralQuestionService != null) {
                // Final copy of the callback for the anonymous listener to capture.
                final WebViewCallback finalCallback = callback;
                oralQuestionService.sendCommandWithArgs(alertTitle, alertSubTitles, leftText, rightText,
                        new DialogClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCancelClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45368, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // Cancel clicks answer with buttonIndex 0 and confirm clicks with
                                // 1, the same mapping the fallback dialog below uses.
                                onCancel(finalCallback);
                            }

                            @Override
                            public void onConfirmClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45369, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                onConfirm(finalCallback);
                            }
                        });
            }
        } else {
            // Outside an MvpHost the title becomes the dialog message and the subtitle is not
            // passed on.
            showCommonDialog(activity, alertTitle, leftText, rightText, new ConfirmDialogListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45370, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Qualified with the outer class because an unqualified onCancel here would
                    // resolve to the listener's own no-argument method and not compile.
                    MvpLiveMVPShowCommonAlertView.this.onCancel(callback);
                }

                @Override
                public void onConfirm() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45371, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    MvpLiveMVPShowCommonAlertView.this.onConfirm(callback);
                }
            });
        }
    }

    /**
     * Sends {"buttonIndex":1} to the page and logs the payload; a JSONException is logged, not
     * propagated.
     */
    private void onConfirm(WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 45363, new Class[]{WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("buttonIndex", 1);
            callback.call(data.toString());
            OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView onConfirmClick params [ " + data.toString() + " ] ");
        } catch (JSONException e) {
            e.printStackTrace();
            OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView onConfirmClick error [ " + e.getMessage() + " ] ");
        }
    }

    /**
     * Same shape as onConfirm, but it reports the cancel choice with buttonIndex 0.
     */
    private void onCancel(WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 45364, new Class[]{WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("buttonIndex", 0);
            callback.call(data.toString());
            OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView onCancelClick params [ " + data.toString() + " ] ");
        } catch (JSONException e) {
            e.printStackTrace();
            OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView onCancelClick error [ " + e.getMessage() + " ] ");
        }
    }

    private void showCommonDialog(Activity ctx, String message, String leftText, String rightText, ConfirmDialogListener listener) {
        if (PatchProxy.proxy(new Object[]{ctx, message, leftText, rightText, listener}, this, changeQuickRedirect, false, 45365, new Class[]{Activity.class, String.class, String.class, String.class, ConfirmDialogListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or finishing activity gets no dialog, so the listener never fires and the page
        // receives no buttonIndex.
        if (ctx != null && !ctx.isFinishing()) {
            ConfirmDialog commonDialog = new ConfirmDialog();
            commonDialog.setActivity(ctx);
            commonDialog.setTexts(message, leftText + "", rightText + "");
            commonDialog.setListener(listener);
            commonDialog.show();
        }
    }
}
