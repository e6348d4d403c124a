/*
 * Handles a web-page bridge call that starts a video recording. It checks camera and microphone
 * permissions and, when either is missing, shows a permission dialog and then requests them. Once
 * both are granted, it launches the recording activity with parameters taken from the request
 * JSON. When that activity returns OK, it answers the original call with the video path and a
 * Base64 thumbnail. It then uploads both files, reporting progress and results to the page's
 * global liveUploadVideoRecord function, and asks the server to delete an earlier recording when a
 * fileId was passed. onAction must run first because it stores the activity, request JSON and
 * return callback that every later step reads.
 */
package com.dradenor.yike.mvp.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.OralVideoRecordRequestInfo;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.PermissionCallback;
import com.yanzhenjie.permission.Action;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.plugin.oralvideorecord.OralVideoRecordAndPlayActivity;
import com.dradenor.yike.mvp.plugin.oralvideorecord.OralVideoRecordEvents;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialog;
import com.dradenor.yike.mvp.plugin.oralvideorecord.dialog.ConfirmDialogListener;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionDialog;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionLogger;
import com.dradenor.yike.mvp.util.upload.oralvideo.OralVideoUploader;
import com.dradenor.yike.mvp.util.upload.oralvideo.UploadResult;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍摄视频录制(jsb方式)
 */
@FeAction(name = "liveBeginVideoRecord")
public class MvpOralLiveBeginVideoRecord extends WebAction {
    /**
     * onActivityResult handles only results that carry this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_VIDEORECORD_OVER = generateRequestCode();
    /**
     * applyPermission picks one of these three tips depending on which of the two permissions is
     * missing.
     */
    private final String tip_all = "开启相机和麦克风权限才能录制哦！\n点击\"去开启\"";
    private final String tip_audio = "开启麦克风才能录制哦！\n点击\"去开启\"";
    private final String tip_camera = "开启相机权限才能录制哦！\n点击\"去开启\"";
    /**
     * Filled in by goRecordAndPlayActivity and reused as fields of both upload tracking events;
     * both are empty strings when the request lacks the keys.
     */
    public String courseId; //课id
    public String lessonId; //课节id
    private PermissionDialog dialog;
    private static final int SUCCESS_CODE = 0;

    /**
     * Created in onAction on the calling thread's looper and used only to delay the mobile-data
     * confirmation dialog.
     */
    private Handler mHandler ;
    public HybridWebView.WebViewCallback mReturnCallback;
    private ConfirmDialog mDialogHelper;
    /**
     * Static, so the 3000 ms throttle in doDelayClick is shared by every instance of this action,
     * not just the current one.
     */
    private static long lastClickTime = 0;
    private static final long clickSpanMillSeconds = 3000;
    public Activity mActivity;
    /**
     * Kept so goRecordAndPlayActivity and delFileIfReRecord can read request parameters after the
     * asynchronous permission and activity round trips.
     */
    public JSONObject mJsonObject;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback returnCallback) throws JSONException {
        OralVideoRecordHelper.logger.e("MvpOralLiveBeginVideoRecord", "onAction:" + jsonObject);
        // Returns without calling returnCallback, so the page gets no answer for a null activity
        // or payload.
        if (activity == null || jsonObject == null) {
            return;
        }
        mActivity = activity;
        mJsonObject = jsonObject;
        // skipCleanup is only ever set to true here; a false or absent isNew leaves whatever value
        // the helper already had.
        boolean isNew = jsonObject.optBoolean("isNew");
        if(isNew){
            OralVideoRecordHelper.getInstance().skipCleanup = isNew;
        }
        mReturnCallback = returnCallback;
        // new Handler() binds to the current thread's Looper, so onAction must be called on a
        // thread that has one.
        mHandler = new Handler();
        boolean hasCameraPerMission = PermissionCheckUtil.hasCameraPermission(activity);
        boolean hasAudioPerMission = PermissionCheckUtil.hasAudioPermission(activity);
        // With both permissions granted, recording starts directly; otherwise the two flags are
        // passed on so the dialog text names only what is missing.
        if(hasCameraPerMission && hasAudioPerMission){
            // Throttled: a second start within 3000 ms of the last accepted one is dropped
            // silently, with no reply to the page.
            doDelayClick(new Callback() {
                @Override
                public void callback(Object result) {
                    goRecordAndPlayActivity();
                }
            });
        }else{
            applyPermission(mApplyPermissionCallback,hasCameraPerMission,hasAudioPerMission);
        }
    }


    private void goRecordAndPlayActivity() {
        // optString yields "" for missing ids, while fileId defaults to null, so "no previous
        // recording" reaches createIntent as null. Absent numeric fields fall back to 48000 Hz, 1
        // channel and 15 fps.
        courseId = mJsonObject.optString("courseId");
        lessonId = mJsonObject.optString("lessonId");
        int audioSampleRate = mJsonObject.optInt("audioSamplerate", 48000);
        int audioChannelCount = mJsonObject.optInt("audioChannels", 1);
        int videoFps = mJsonObject.optInt("videoFps", 15);
        String fileId = mJsonObject.optString("fileId", null);

        // 启动录制页面
        Intent intent = OralVideoRecordAndPlayActivity
                .createIntent(mActivity, courseId, lessonId, audioSampleRate, audioChannelCount, videoFps, fileId);
        // The recording screen's result comes back through onActivityResult under
        // REQUEST_CODE_VIDEORECORD_OVER.
        mActivity.startActivityForResult(intent, REQUEST_CODE_VIDEORECORD_OVER);
        mActivity.overridePendingTransition(2130771974, 2130771976);
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; this class adds only the recording case.
        super.onActivityResult(activity, webView, requestCode, resultCode, data);
        // Cancelled or other results are ignored, so the page receives no reply for them.
        if (requestCode == REQUEST_CODE_VIDEORECORD_OVER && resultCode == Activity.RESULT_OK) {

            // Local names are crossed relative to the extra keys: image holds the returnFilePath
            // value, used below as the video file, and fileUri holds returnImagePath, used as the
            // thumbnail.
            String fileUri = data.getStringExtra("returnImagePath");
            String image = data.getStringExtra("returnFilePath");
            int duration = data.getIntExtra("returnVideoDuration", 0);

            OralVideoRecordHelper.logger.e("MvpOralLiveBeginVideoRecord", "onActivityResult:" + image + "," + fileUri + "," + duration);

            // 回调js
            callJs(SUCCESS_CODE, "success", image, fileUri, duration);

            // 上传文件
            File videoFile = new File(image);
            File imageFile = new File(fileUri);
            startUploadTask(videoFile, imageFile);

            // 删除重录文件
            delFileIfReRecord();
        }
    }

    /**
     * 回调js通知录制完成
     *
     * @param status
     * @param errDes
     * @param image
     * @param fileUri
     * @param duration
     */
    private void callJs(int status, String errDes, String image, String fileUri, int duration) {
        // Replies through mReturnCallback, the direct answer to the original bridge call. Later
        // upload updates go through callJsProgress to a global page function instead.
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("errDes", errDes);
            result.put("fileUri", StringUtils.encode(image));
            // An empty or unreadable thumbnail path gives an empty image string rather than an
            // error.
            String imageBase64 = imageToBase64(fileUri);
            result.put("image", StringUtils.encode(imageBase64));
            result.put("duration", duration);
            mReturnCallback.call(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 图片转成base64
     *
     * @param path
     * @return
     */
    private String imageToBase64(String path) {
        // A null or empty path returns "" without touching the file system.
        if (TextUtils.isEmpty(path))
            return "";
        String imgString = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            // The buffer is sized from available() and filled by a single read call.
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            // NO_WRAP keeps the Base64 text free of line breaks, so it stays a single JSON string
            // value.
            imgString = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception ie) {
            ie.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgString;
    }

    //申请照相机和录音权限
    public void applyPermission(PermissionCallback permissionCallback,boolean hasCameraPerMission, boolean hasAudioPerMission){
        // When the host activity is destroyed, nothing is shown or requested, and no
        // PermissionCallback method is called.
        if (ActivityUtils.isActivityDestroyed(ActivityUtils.getActivity(mActivity))) {
            PermissionLogger.logError("applyPermission isDestroyed return");
            return;
        }
        // The local class captures permissionCallback and the permission list. Its request only
        // runs after the dialog's onCancel, not when applyPermission is called.
        class PermissionRequester {
            /**
             * Both permissions are always requested and checked as one set, even when one of them
             * was already granted.
             */
            String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
            };

            void requestPermissions() {
                PermissionLogger.logError("applyPermission start");
                // From Android M on, permissions are requested at runtime. The first Action
                // receives the granted list and the second the denied list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionLogger.logError("SDK_INT 大于 23");
                    final IPermissionApplyService applyService = ServiceRouter.getService(IPermissionApplyService.class);
                    // If no apply service is registered, nothing happens and no callback fires.
                    if (applyService != null) {
                        applyService.requestPermissions(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                PermissionLogger.logError("applyPermission data1" + data);
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionSuccess();
                                }
                            }
                        }, new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                PermissionLogger.logError("applyPermission data2" + data);
                                if (permissionCallback != null) {
                                    IPermissionCheckService permService = ServiceRouter.getService(IPermissionCheckService.class);
                                    if (permService != null) {
                                        // A permanently denied permission routes to the
                                        // settings-page path; an ordinary denial goes to
                                        // onPermissionFail.
                                        if (permService.isPermanentlyDenied(permissions)) {
                                            permissionCallback.onHasAlwaysDeniedPermissionFail();
                                        } else {
                                            permissionCallback.onPermissionFail();
                                        }
                                    }
                                }
                            }
                        }, permissions);
                    }
                } else {
                    // Below M, permissions are granted at install time, so only a check is done
                    // and no request is made.
                    IPermissionCheckService permService = ServiceRouter.getService(IPermissionCheckService.class);
                    if (permService != null) {
                        if (permService.hasPermissions(permissions)) {
                            if (permissionCallback != null) {
                                permissionCallback.onPermissionSuccess();
                            }
                        } else {
                            if (permissionCallback != null) {
                                if (permService.isPermanentlyDenied(permissions)) {
                                    permissionCallback.onHasAlwaysDeniedPermissionFail();
                                } else {
                                    permissionCallback.onPermissionFail();
                                }
                            }
                        }

                    }
                }
            }
        }
        final PermissionRequester requester = new PermissionRequester();
        // Both flags false keeps tip_all. Camera missing with audio present gives tip_camera with
        // the default resource. Audio missing with camera present gives tip_audio and the other
        // resource. Both true never reaches here from onAction.
        String tip = tip_all;
        int resid = 2131234303;
        if(hasCameraPerMission || hasAudioPerMission){
            if(!hasCameraPerMission) {
                tip = tip_camera;
            }else if(!hasAudioPerMission) {
                tip = tip_audio;
                resid = 2131234306;
            }
        }
        // The dialog's confirm only logs. Its cancel both dismisses the dialog and starts the
        // system permission request.
        getDialog().showWithText(tip, resid, new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onConfirm() {
                OralVideoRecordHelper.logger.e("MvpOralLiveBeginVideoRecord", "showPermissionDialog close");
            }

            @Override
            public void onCancel() {
                disMissPermissionDialog();
                requester.requestPermissions();
            }
        });
    }

    /**
     * Created lazily and reused for the lifetime of this action instance.
     */
    private PermissionDialog getDialog() {
        if (dialog == null) {
            dialog = new PermissionDialog(mActivity);
        }
        return dialog;
    }

    public void disMissPermissionDialog(){
        getDialog().dismiss();
    }

    /**
     * Shared permission outcome handler passed to applyPermission from onAction.
     */
    private PermissionCallback mApplyPermissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionSuccess() {
            // Both permissions are re-checked before launching, so a grant that covers only one of
            // them does not start recording. The launch is also subject to the 3000 ms throttle.
            final boolean hasCamera=PermissionCheckUtil.hasCameraPermission(mActivity);
            boolean hasAudio=PermissionCheckUtil.hasAudioPermission(mActivity);
            if(hasAudio && hasCamera){
                doDelayClick(new Callback() {
                    @Override
                    public void callback(Object result) {
                        goRecordAndPlayActivity();
                    }
                });
            }
        }

        // An ordinary denial ends the flow silently; the page gets no reply.
        @Override
        public void onPermissionFail() {

        }

        @Override
        public void onHasAlwaysDeniedPermissionFail() {
            // Only opens the settings page and logs the outcome; recording is not retried when the
            // user comes back.
            PermissionCheckUtil.gotoSettingPage(mActivity, new PermissionCheckUtil.SettingPageCallback() {
                @Override
                public void onSuccess() {
                    PermissionLogger.logError("gotoSettingPage onSuccess");
                }

                @Override
                public void onFailure() {
                    PermissionLogger.logError("gotoSettingPage onFail");
                }
            });
        }
    };

    /**
     * 开始上传视频
     *
     * @param videoFile
     */
    private void startUploadTask(File videoFile, File imageFile) {
        // 打点
        EventTracker2.track(OralVideoRecordEvents.startUploadEvent,
                new String[]{"courseId", courseId, "lessonId", lessonId, "size", "" + videoFile.length()});

        // The uploader is built here but upload() is called only after the network check below.
        // Every status update returns through handleResult.
        final OralVideoUploader uploader = new OralVideoUploader(mActivity, videoFile, imageFile, new Callback<UploadResult>() {
            @Override
            public void callback(UploadResult result) {
                handleResult(result);
            }

            // Each status maps to a message and to one callJsProgress overload; error statuses
            // send only status and message.
            private void handleResult(UploadResult result) {
                String msg = "";
                switch (result.status) {
                    case FILE_NO_EXIST:
                        msg = "文件不存在";
                        callJsProgress(result.status.id, msg);
                        break;
                    case REQUEST_DATA_ERROR:
                        msg = "请求配置失败";
                        callJsProgress(result.status.id, msg);
                        break;
                    case NET_ERROR:
                        msg = "网络异常";
                        callJsProgress(result.status.id, msg);
                        break;
                    case FAIL:
                        msg = "上传失败:" + result.message;
                        callJsProgress(result.status.id, msg);
                        break;
                    case FINISH:
                        // Setting the id to SUCCESS_CODE is what lets the videoUrl branch in the
                        // four-argument callJsProgress apply. extraInfo is passed as that
                        // videoUrl.
                        result.status.id = SUCCESS_CODE;
                        msg = "上传成功:" + result.message;
                        callJsProgress(result.status.id, msg, result.fileId, result.extraInfo);
                        break;
                    case UPLOADING:
                        // Integer percentage: 3,500,000 of 10,000,000 bytes gives 350,000,000 /
                        // 10,000,000 = 35, reported as "上传中:35%".
                        long rate = result.current * 100 / result.total;
                        msg = "上传中:" + rate + "%";
                        callJsProgress(result.status.id, msg, result.current, result.total);
                        break;
                }
                // An end event is tracked once for every non-progress status, with success "1"
                // only for FINISH and the message as errDesc.
                if (result.status != UploadResult.UploadStatus.UPLOADING) {
                    EventTracker2.track(OralVideoRecordEvents.uploadEndEvent,
                            new String[]{"courseId", courseId, "lessonId", lessonId, "success", result.status == UploadResult.UploadStatus.FINISH ? "1" : "0", "errDesc", msg});
                }
            }
        });

        // Uploads immediately when not connected, or when getNetworkType returns 0 or 1. Any other
        // type first shows the mobile-data confirmation.
        if (!NetworkUtils.isNetworkConnected() || NetworkUtils.getNetworkType() == 0 || NetworkUtils.getNetworkType() == 1) {
            uploader.upload();
        } else {
            // onAction normally sets mHandler already; this falls back to the main looper.
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            // The dialog appears after 1500 ms and quotes the video size. Choosing cancel skips
            // the upload entirely and sends nothing to the page.
            mHandler.postDelayed(() -> showDialog("当前正在使用手机流量\n预计" + formetFileSize(videoFile.length()) + "流量继续上传吗？", "取消", "继续上传", new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    uploader.upload();
                }

                @Override
                public void onCancel() {

                }
            }), 1500);
        }

    }

    /**
     * 转换文件大小
     */
    private String formetFileSize(long fileLen) {
        // "#.00" always gives two decimals and no leading zero below 1. For example, 1536 gives
        // 1536/1024 = 1.5, shown as "1.50KB", and 5,242,880 gives "5.00MB". Zero is special-cased
        // because it would otherwise format as ".00B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileLen == 0) {
            return "0B";
        }

        String fileSizeString;
        // The thresholds are 1024, 1024² and 1024³ bytes, so each unit covers values below the
        // next power of 1024.
        if (fileLen < 1024) {
            fileSizeString = df.format((double) fileLen) + "B";
        } else if (fileLen < 1048576) {
            fileSizeString = df.format((double) fileLen / 1024) + "KB";
        } else if (fileLen < 1073741824) {
            fileSizeString = df.format((double) fileLen / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileLen / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 回调js
     *
     * @param status
     */
    private void callJsProgress(int status, String errDes, long current, long total) {
        // Progress update carrying the bytes sent and the total. Like the other overloads, it is
        // dropped silently unless the callback's web view is a CacheHybridWebView.
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("errDes", errDes);
            result.put("progress", current);
            result.put("total", total);
            WebView webView = mReturnCallback.getWebview();
            if (webView instanceof CacheHybridWebView) {
                callJs((CacheHybridWebView) webView, "liveUploadVideoRecord", result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 回调js
     *
     * @param status
     */
    private void callJsProgress(int status, String errDes) {
        // Error update with only status and message, used for the file-missing, config, network
        // and failure statuses.
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("errDes", errDes);
            WebView webView = mReturnCallback.getWebview();
            if (webView instanceof CacheHybridWebView) {
                callJs((CacheHybridWebView) webView, "liveUploadVideoRecord", result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调js
     *
     * @param status
     * @param errDes
     * @param fileId
     * @param videoUrl
     */
    private void callJsProgress(int status, String errDes, String fileId, String videoUrl) {
        // Completion update. fileId is encoded like the paths in the first reply, and videoUrl is
        // added only for status 0 with a non-null value.
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("errDes", errDes);
            result.put("fileId", StringUtils.encode(fileId));
            if (status == 0 && videoUrl != null) {
                result.put("videoUrl", videoUrl);
            }
            WebView webView = mReturnCallback.getWebview();
            if (webView instanceof CacheHybridWebView) {
                callJs((CacheHybridWebView) webView, "liveUploadVideoRecord", result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调js
     *
     * @param cacheWebView
     * @param methodName
     * @param data
     */
    private void callJs(CacheHybridWebView cacheWebView, String methodName, String data) {
        // The guard makes the call a no-op when the page has no such global function. The trailing
        // void(0) keeps the javascript: URL from replacing the page content. data is inserted as a
        // raw JSON object literal.
        String callString = "javascript:if(window&&window." + methodName + "){window." + methodName + "("
                + data + ")}void(0);";
        OralVideoRecordHelper.logger.e("MvpOralLiveBeginVideoRecord", "call js [ " + callString + " ]");
        cacheWebView.loadUrl(callString);
    }

    /**
     * 重录，删除文件
     */
    private void delFileIfReRecord() {
        // A fileId in the original request marks this as a re-record. The old mp4 and its
        // first-frame jpg are deleted on the server by two independent requests, whose failures
        // are only logged. The id is decoded before use, the counterpart of the encode applied to
        // fileIds sent to the page.
        String fileId = mJsonObject.optString("fileId", null);
        if (!TextUtils.isEmpty(fileId)) {
            // 删除mp4文件
            OralVideoRecordRequestInfo.Input inputMp4 = OralVideoRecordRequestInfo.Input.buildInput("delete", StringUtils.decode(fileId), "mp4");
            NetRequest.request(mActivity, inputMp4, new NetRequest.ResponseListener<OralVideoRecordRequestInfo>() {
                @Override
                public void onResponse(OralVideoRecordRequestInfo result) {
                    OralVideoRecordHelper.logger.e("MvpOralLiveBeginVideoRecord", "delFileIfReRecord：删除文件成功:" + fileId);
                }
            }, new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    error.printStackTrace();
                }
            });

            // 删除第一帧jpg文件
            OralVideoRecordRequestInfo.Input inputFirstFrame = OralVideoRecordRequestInfo.Input.buildInput("delete", StringUtils.decode(fileId), "jpg");
            NetRequest.request(mActivity, inputFirstFrame, new NetRequest.ResponseListener<OralVideoRecordRequestInfo>() {
                @Override
                public void onResponse(OralVideoRecordRequestInfo result) {
                    OralVideoRecordHelper.logger.e("MvpOralLiveBeginVideoRecord", "delFileIfReRecord：删除第一帧成功:" + fileId);
                }
            }, new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    error.printStackTrace();
                }
            });
        }
    }



    public void showDialog(String tip, String left, String right,
            ConfirmDialogListener listener) {
        // One ConfirmDialog is reused. While it is showing, a new request is dropped and its
        // listener is not installed.
        if (mDialogHelper == null) {
            mDialogHelper = new ConfirmDialog();
        } else {
            if (mDialogHelper.isShowing()) {
                return;
            }
        }
        // Activity, text and listener are rebound on every show, because the instance outlives a
        // single call.
        mDialogHelper.setActivity(mActivity);
        mDialogHelper.setCancelable(false);
        mDialogHelper.setText(tip, left, right);
        mDialogHelper.setListener(listener);
        mDialogHelper.show();
    }

    /**
     * Example: an accepted call at 10,000 ms blocks a call at 12,000 (difference 2000 ≤ 3000)
     * without moving lastClickTime, and a call at 13,001 passes. A gap of exactly 3000 ms is still
     * blocked, and a null callback never updates the time.
     */
    public static void doDelayClick(Callback callback) {
        long currentTime = SystemClock.elapsedRealtime();
        boolean isAllowClick = (currentTime - lastClickTime <= clickSpanMillSeconds) ? false : true;
        if (isAllowClick && callback != null) {
            callback.callback(null);
            lastClickTime = currentTime;
        }
    }
}
