/*
 * Handles the page's request to show a two-button alert and reports which button was pressed back
 * through the page callback. onAction reads the title, subtitle and comma-joined button labels. It
 * then either hands them to OralQuestionService when the activity is a RoomContext, or builds a
 * ConfirmDialog itself through showCommonDialog. Both paths route their clicks to onCancel or
 * onConfirm, which send a JSON object with buttonIndex 0 or 1 to the same callback.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.RoomContext;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.oralquestion.service.OralQuestionService;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialog;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialogListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveMVPShowCommonAlertView")
public class MvpLiveMVPShowCommonAlertView extends WebAction {

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, final HybridWebView.WebViewCallback callback) throws JSONException {
        OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView params [ " + jsonObject + " ] ");
        String title = jsonObject.optString("alertTitle");
        String content = jsonObject.optString("alertSubTitle");
        String buttons = jsonObject.optString("buttons");
        String cancelBtn = "";
        String confirmBtn = "";
        // Labels are taken only from an exact two-part split. "Skip,Go" gives cancel "Skip" and
        // confirm "Go". "Go" with no comma, "A,B,C" (three parts) and "Go," (split drops the
        // trailing empty part, leaving one) all leave both labels empty.
        if (buttons.contains(",")) {
            String[] buttonArr = buttons.split(",");
            if (buttonArr.length == 2) {
                cancelBtn = buttonArr[0];
                confirmBtn = buttonArr[1];
            }
        }

        // Inside a live room the alert is delegated to the OralQuestionService found through
        // ServiceLocator; if no such service is registered, nothing is shown.
        if (activity instanceof RoomContext) {
            OralQuestionService oralQuestionService = ServiceLocator.getInstance().getService(OralQuestionService.class);
            if (oralQuestionService != null) {
                oralQuestionService.sendCommandWithArgs(title, content, cancelBtn, confirmBtn, new DialogClickListener() {

                    @Override
                    public void onCancelClick() {
                        onCancel(callback);
                    }

                    @Override
                    public void onConfirmClick() {
                        onConfirm(callback);
                    }
                });
            }
        } else {
            // Outside a room the dialog is built locally. The listener calls the outer
            // onCancel/onConfirm by qualified name because the unqualified names would resolve to
            // the listener's own no-argument methods and not compile.
            showCommonDialog(activity, title, content, cancelBtn, confirmBtn, new ConfirmDialogListener() {

                @Override
                public void onCancel() {
                    MvpLiveMVPShowCommonAlertView.this.onCancel(callback);
                }

                @Override
                public void onConfirm() {
                    MvpLiveMVPShowCommonAlertView.this.onConfirm(callback);
                }
            });
        }
    }

    /**
     * Replies with {"buttonIndex":1} as a JSON string. If put throws a JSONException, it is only
     * logged and the callback is not reached.
     */
    private void onConfirm(HybridWebView.WebViewCallback callback) {
        JSONObject jsonObjectCancelBack = new JSONObject();
        try {
            jsonObjectCancelBack.put("buttonIndex", 1);
            callback.call(jsonObjectCancelBack.toString());
            OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView onConfirmClick params [ " + jsonObjectCancelBack.toString() + " ] ");
        } catch (JSONException e) {
            e.printStackTrace();
            OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView onConfirmClick error [ " + e.getMessage() + " ] ");
        }
    }

    /**
     * Same as onConfirm but with buttonIndex 0; used for the cancel button in both the room path
     * and the local dialog path.
     */
    private void onCancel(HybridWebView.WebViewCallback callback) {
        JSONObject jsonObjectCancelBack = new JSONObject();
        try {
            jsonObjectCancelBack.put("buttonIndex", 0);
            callback.call(jsonObjectCancelBack.toString());
            OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView onCancelClick params [ " + jsonObjectCancelBack.toString() + " ] ");
        } catch (JSONException e) {
            e.printStackTrace();
            OralRecorder.logger.e("oral_action", "liveMVPShowCommonAlertView onCancelClick error [ " + e.getMessage() + " ] ");
        }
    }

    private void showCommonDialog(Activity activity, String title, String content, String cancelBtn, String confirmBtn, ConfirmDialogListener listener) {
        // A missing or finishing activity returns before any dialog is built, so the listener is
        // never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setActivity(activity);
        dialog.setTitle(title);
        dialog.setTexts(content, cancelBtn + "", confirmBtn + "");
        dialog.setListener(listener);
        dialog.show();
    }
}
