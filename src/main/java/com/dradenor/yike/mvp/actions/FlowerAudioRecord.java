/*
 * Drives audio recording for the front end through a FlowerRecordService, looked up again through
 * ServiceLocator at each step and chosen by the numeric "type" field: 1 starts recording with an
 * optional background sound, 2 stops recording, 3 hands over the playback callback, 4 stops
 * playback, 5 uploads the recording and 6 releases the service. Every call first answers the
 * newest callback with code 200. An upload later answers with 202 plus the bucket and file name,
 * or with 500 on failure, and then releases the service.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.syronix.common.logger.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.flowerrecord.FlowerRecordService;
import com.dradenor.yike.mvp.plugin.upload.model.CosFileUploader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "flowerAudioRecord")
public class FlowerAudioRecord extends WebAction {

    private static final String mType = "type", mTimeMax = "timeMax", mBackgroundSoundPath = "backgroundSoundPath";
    /**
     * Passed to the service as the recording limit; each type-1 call resets it from "timeMax" and
     * uses 300 when the key is absent.
     */
    private int timeMax = 300;
    private String backgroundSoundPath;

    public Activity mActivity;
    private CosFileUploader uploadFilePresent;
    /**
     * mFirstCallback is set only by type 1 and goes to startRecord. mReturnCallback is replaced on
     * every call and carries all later codes, so upload results reach whichever callback arrived
     * last.
     */
    private HybridWebView.WebViewCallback mFirstCallback;
    private HybridWebView.WebViewCallback mReturnCallback;

    public static final Logger L = new Logger("FlowerAudioRecord", true);

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        L.e("params", jsonObject.toString());
        mActivity = activity;
        mReturnCallback = webViewCallback;
        // The 200 reply is sent before type is checked, so unknown types and a type-6 release also
        // get it.
        callCocos(200);
        // A missing or non-numeric "type" reads as 0, which matches no case and leaves only the
        // 200 reply.
        int optInt = jsonObject.optInt(mType);

        switch (optInt) {

            case 1:  //开始录音 1
                mFirstCallback = webViewCallback;
                timeMax = jsonObject.optInt(mTimeMax, 300);
                backgroundSoundPath = jsonObject.optString(mBackgroundSoundPath);

                backgroundSoundPath = backgroundSoundPath.replace("\\", "");

                if (backgroundSoundPath.contains("file://") && backgroundSoundPath.length() > 7) {
                    backgroundSoundPath = backgroundSoundPath.substring(7);

                    L.i("", "backgroundSoundPath " + backgroundSoundPath);
                }

                File soundFile = new File(backgroundSoundPath);

                // Whether the file exists is only logged, and recording starts either way with
                // this path.
                if (soundFile.exists()) {
                    L.i("", "背景音乐存在");
                } else {
                    L.i("", "背景音乐不存在");

                }

                startRecord();
                break;
            case 2:    //结束录音  2
                stopRecord();
                break;
            case 3:               //播放录音 3
                startPlay();
                break;
            case 4:          //停止播放 4
                stopPlay();
                break;
            case 5:              //提交音频 5
                submitAudio();
                break;
            case 6:            //销毁 6
                releaseFlower();
                break;
        }

    }

    public void startRecord() {
        FlowerRecordService flower = ServiceLocator.getInstance().getService(FlowerRecordService.class);
        if (flower != null) {
            flower.startRecord(backgroundSoundPath, timeMax, mFirstCallback);
        }
    }

    public void stopRecord() {
        FlowerRecordService flower = ServiceLocator.getInstance().getService(FlowerRecordService.class);
        if (flower != null) {
            flower.stopRecord();
        }
    }

    public void startPlay() {
        FlowerRecordService flower = ServiceLocator.getInstance().getService(FlowerRecordService.class);
        // Type 3 only registers the current callback with the service for playback; this method
        // makes no other call.
        if (flower != null) {
            flower.setPlayCallback(mReturnCallback);
        }
    }

    public void stopPlay() {
        FlowerRecordService flower = ServiceLocator.getInstance().getService(FlowerRecordService.class);
        if (flower != null) {
            flower.stopPlayback();
        }
    }


    private void submitAudio() {
        FlowerRecordService flower = ServiceLocator.getInstance().getService(FlowerRecordService.class);
        if (flower == null) {
            L.i("", "submitAudio  service == null");
            return;
        }
        L.i("", "submitAudio  outPath" + flower.getRecordPath());
        // The uploader is built once, from the recording path and times current at the first
        // submit, and later submits on this instance reuse it.
        if (uploadFilePresent == null) {
            uploadFilePresent = new CosFileUploader(mActivity, flower.getRecordPath(), "aiphrase", "mp3", flower.getRecordStartTime(), flower.getRecordEndTime());
        }
        uploadFilePresent.upload(new CosFileUploader.UploadCallback() {
            @Override
            public void onSuccess2(final String bucket, final String fileName) {
                L.i("", "UploadFileSuccess");
                // Both upload outcomes are posted to the main looper, so the page reply and the
                // release run on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callUpload(bucket, fileName);
                        releaseFlower();
                    }
                });
            }

            @Override
            public void onFailure() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callCocos(500);
                        releaseFlower();
                    }
                });

                L.i("", "UploadFileFail");
            }
        });
    }

    private void callCocos(int code) {
        JSONObject content = new JSONObject();
        try {
            content.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String log = content.toString();
        L.e("", "callCocos" + log);
        mReturnCallback.call(log);
    }

    private void callUpload(final String bucket, final String fileName) {
        JSONObject content = new JSONObject();
        try {
            content.put("code", 202);
            JSONObject datJson = new JSONObject();
            datJson.put("bucket", bucket);
            datJson.put("filename", fileName);
            // "data" holds the bucket and filename object as a JSON string, not as a nested
            // object.
            content.put("data", datJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String log = content.toString();
        L.e("", "UploadFileSuccess" + log);
        mReturnCallback.call(log);
    }

    private void releaseFlower() {
        FlowerRecordService flower = ServiceLocator.getInstance().getService(FlowerRecordService.class);
        if (flower != null) {
            flower.release();
        }
    }
}
