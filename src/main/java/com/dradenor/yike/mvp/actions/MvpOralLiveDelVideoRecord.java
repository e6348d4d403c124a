/*
 * Deletes a recorded video after the user confirms in a non-cancelable dialog, then reports status
 * 0 or 2 to the page. onAction stores the activity in mActivity, which both showDialog and the
 * network requests use, and only the confirm button leads to doDeleteTask. That method removes the
 * server copy by fileId and the local files by fileUri. callJs then sends the reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.OralVideoRecordRequestInfo;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialog;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialogListener;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：删除录像
 */
@FeAction(name = "delVideoRecord")
public class MvpOralLiveDelVideoRecord extends WebAction {
    private static final int SUCCESS_CODE = 0;
    private static final int FAIL_CODE = 2;
    /**
     * Set at the start of each onAction; showDialog and NetRequest.send read it, so it must be
     * assigned before either runs.
     */
    private Activity mActivity;


    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        this.mActivity = activity;
        OralVideoRecordHelper.logger.e("MvpOralLiveDelVideoRecord", "onAction:" + jsonObject);

        // The cancel branch is empty, so the page gets no reply when the user keeps the video.
        showDialog("确认删除吗？\n删除后需要重新上传哦~","取消","删除", new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                doDeleteTask(jsonObject, callback);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * 开始删除
     * @param jsonObject
     * @param callback
     */
    private void doDeleteTask(JSONObject jsonObject, HybridWebView.WebViewCallback callback) {
        String fileId = jsonObject.optString("fileId");
        String fileUri = jsonObject.optString("fileUri");

        //删除线上视频
        if(!TextUtils.isEmpty(fileId)){
            NetRequest.ResponseListener<OralVideoRecordRequestInfo> sucListener = new NetRequest.ResponseListener<OralVideoRecordRequestInfo>() {

                @Override
                public void onResponse(OralVideoRecordRequestInfo response) {
                    callJs(SUCCESS_CODE,"success", callback);
                }
            };
            NetRequest.ErrorListener errorListener = new NetRequest.ErrorListener() {

                @Override
                public void onErrorResponse(NetError error) {
                    callJs(FAIL_CODE, error.toString(), callback);
                }
            };

            OralVideoRecordRequestInfo.Input input = OralVideoRecordRequestInfo.Input.buildInput("delete", StringUtils.parseLong(fileId), "mp4");
            NetRequest.send(mActivity, input, sucListener , errorListener);

            NetRequest.ResponseListener<OralVideoRecordRequestInfo> sucListener2 = new NetRequest.ResponseListener<OralVideoRecordRequestInfo>() {

                @Override
                public void onResponse(OralVideoRecordRequestInfo response) {
                    OralVideoRecordHelper.logger.e("MvpOralLiveDelVideoRecord", "onAction:删除文件成功");
                }
            };
            NetRequest.ErrorListener errorListener2 = new NetRequest.ErrorListener() {

                @Override
                public void onErrorResponse(NetError error) {
                    OralVideoRecordHelper.logger.e("MvpOralLiveDelVideoRecord", "onAction:删除第一帧成功");
                }
            };

            OralVideoRecordRequestInfo.Input fristInput = OralVideoRecordRequestInfo.Input.buildInput("delete", StringUtils.parseLong(fileId), "jpg");
            NetRequest.send(mActivity, fristInput, sucListener2 , errorListener2);
        }

        //删除本地录像
        if(!TextUtils.isEmpty(fileUri)){
            OralVideoRecordHelper.getInstance().deleteVideoFiles(fileUri, null);
            if(TextUtils.isEmpty(fileId)){
                callJs(SUCCESS_CODE,"success", callback);
            }
        }
    }

    /**
     * 删除结果通知JS
     * @param status
     * @param errDes
     * @param callback
     */
    private void callJs(int status, String errDes, HybridWebView.WebViewCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status); //0:表示删除成功  2：删除失败
            json.put("errDes", errDes);
            callback.call(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void showDialog(String title, String btnText1, String btnText2, ConfirmDialogListener listener) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setActivity(mActivity);
        // Set non-cancelable, so the dialog is meant to close through one of its two buttons.
        confirmDialog.setCancelable(false);
        // The title goes in the text slot that showCommonDialog fills with the subtitle, followed
        // by the cancel label and then the confirm label.
        confirmDialog.setTexts(title, btnText1, btnText2);
        confirmDialog.setListener(listener);
        confirmDialog.show();
    }
}
