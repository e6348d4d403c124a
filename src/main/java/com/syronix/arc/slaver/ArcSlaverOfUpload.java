/*
 * Uploads zipped log archives, either through an app-provided FileUploader or as a multipart HTTP
 * POST with a bounded retry. arcUploadImpl checks the file and the network, localToCloud picks the
 * endpoint by upload type, and uploadFile takes the user and room ids from the file's parent
 * directories. HTTP callbacks delete the file when errno is 0; otherwise they pass it to
 * uploadFileProcessFail, which counts attempts per path hash in a shared map and calls uploadFile
 * again until the limit. A single lazily created instance holds the HTTP client and that map.
 */
package com.syronix.arc.slaver;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.ConfigStatus;
import com.baidu.homework.common.utils.NetworkUtils;
import com.zbk.arc_core.arc_log.ArcCoreGate;
import com.zbk.arc_core.arc_log.core_interface.IArcUpload;
import com.syronix.util.UrlUtils;
import com.syronix.airclass.services.upload.UploaderHolder;
import com.syronix.airclass.services.upload.FileUploader;
import com.syronix.arc.interceptor.RetryInterceptor;
import com.syronix.arc.log.ArcDebugLog;
import com.syronix.arc.strategy.listener.IArcStrategyToCloudListener;
import com.dradenor.stat.EventStatistics;
import com.dradenor.net.PageJsonStatus;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import zyb.okhttp3.Call;
import zyb.okhttp3.Callback;
import zyb.okhttp3.MediaType;
import zyb.okhttp3.MultipartBody;
import zyb.okhttp3.RequestBody;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;
import zyb.okhttp3.cronet.O0000Oo0;

public class ArcSlaverOfUpload implements IArcUpload, IArcStrategyToCloudListener {
    private static final String DEFALUT_LOG_UPLOAD_URL = "https://log-upload.example/uploader/v1/upload";

    private static final String DEFAULT_SCS_UPLOAD_URL = "https://rtc.example/earth-spirit/v2/scs";

    private OkHttpClient mHttpClient;

    /**
     * Keyed by getMd5 of the absolute path, not of the file contents, so a re-created file at the
     * same path shares its counter. A concurrent map is used because HTTP callbacks update it.
     */
    private Map<String, Integer> mArcFileRetryMap = new ConcurrentHashMap<>();//文件重试机制

    /**
     * With 2, a file gets at most three HTTP attempts: the counter goes null to 1 and 1 to 2 with
     * a retry each time, and a third failure at 2 removes the entry without retrying.
     */
    private final int mDefRetryCount = 2;

    /**
     * Maximum number of characters of an exception message sent with an upload error event.
     */
    private final int ERR_MSG_THRESHOLD = 200;//错误信息阈值

    private String logTag = "=arc_android=";

    /**
     * Private so that the only instance is the one the holder creates, with its HTTP client
     * already built.
     */
    private ArcSlaverOfUpload() {
        initCorNetConfig();
    }

    public static class ArcSlaverOfUploadHolder {
        /**
         * The JVM creates this when the holder class is first used, which happens on the first
         * getInstance call.
         */
        static ArcSlaverOfUpload INSTANCE = new ArcSlaverOfUpload();

        private ArcSlaverOfUploadHolder() {
        }
    }

    public static ArcSlaverOfUpload getInstance() {
        return ArcSlaverOfUploadHolder.INSTANCE;
    }

    public void setUploadListener() {
        // Registers this instance with ArcCoreGate so that it receives upload requests through
        // arcUploadImpl.
        ArcCoreGate.log_upload_impl(this);
    }

    private void initCorNetConfig() {
        // Builds the client only once; uploadFile calls this again before each request and gets
        // the existing client.
        if (mHttpClient == null) {
            mHttpClient = PageJsonStatus.getInstance().builder()
                    .O00000Oo(30L, TimeUnit.SECONDS)
                    .O00000o0(30L, TimeUnit.SECONDS)
                    .O000000o(new RetryInterceptor())
                    .build();
            O0000Oo0.O00000Oo("log-upload.example");
            O0000Oo0.O00000Oo("rtc.example");
        }
    }

    @Override
    public void localToCloud() {

    }

    /**
     * Only "lcs_record" goes to the SCS endpoint; every other type, including unknown ones, goes
     * to the log upload endpoint. Any exception from uploadFile is dropped here.
     */
    @Override
    public void localToCloud(String upload_type,String cur_file_path) {
        String url = DEFALUT_LOG_UPLOAD_URL;
        // Throws NullPointerException when upload_type is null, and the caller does not catch it.
        if (upload_type.equals("lcs_record")) {
            url = DEFAULT_SCS_UPLOAD_URL;
        }
        File zipFile = null;
        try {
            zipFile = new File(cur_file_path);
            uploadFile(upload_type, url, zipFile);
        } catch (Exception ignored) {
        }
    }

    /**
     * Entry point from ArcCoreGate. Three checks run in order and each one returns after sending
     * "arc_upload_error": the path must be non-empty and end in ".zip", the file length must not
     * be 0, and the network must be connected. A missing file has length 0, so the second check
     * also rejects it.
     */
    @Override
    public void arcUploadImpl(String upload_type, String cur_file_path) {
        if (TextUtils.isEmpty(cur_file_path) || !cur_file_path.endsWith(".zip")) {
            EventStatistics.sender.send("arc_upload_error",
                    "arc_upload_error_filename", cur_file_path,
                    "arc_upload_error_msg", "非zip文件");
            return;
        }
        File file = new File(cur_file_path);
        long fileSize = file.length();
        if (fileSize == 0) {
            EventStatistics.sender.send("arc_upload_error",
                    "arc_upload_error_filename", cur_file_path,
                    "arc_upload_error_msg", "zip文件大小为0");
            return;
        }
        // 检查网络情况
        if (!NetworkUtils.isNetworkConnected()) {
            EventStatistics.sender.send("arc_upload_error",
                    "arc_upload_error_filename", cur_file_path,
                    "arc_upload_error_msg", "无网络"
            );
            return;
        }

        // Status "0" marks an upload that was started. Later events from uploadFile use "1" for
        // success, "-1" for each failed attempt and "-100" when the request could not be queued.
        EventStatistics.sender.send("arc_upload", "upload_status", "0", "upload_filename", cur_file_path);

        //上传文件
        localToCloud(upload_type, cur_file_path);
    }

    /**
     * @param logFilesZip 需要上传的zip文件
     */
    public void uploadFile(String logType, final String url, File logFilesZip) {
        // Checked again here because retries re-enter this method, and by then the file may have
        // been deleted.
        if (!logFilesZip.exists() || logFilesZip.length() <= 0) {
            EventStatistics.sender.send("arc_upload_error",
                    "arc_upload_error_filename", logFilesZip.getAbsolutePath(),
                    "arc_upload_error_msg", "文件不存在或者大小为0"
            );
            return;
        }
        
        // 3.x 版本使用新的上传接口
        // lcs_record 继续使用原有 HTTP 上传方式，不使用新接口
        if (!logType.equals("lcs_record")) {
            try {
                FileUploader uploader = getArcAndroidInterface();
                if (uploader != null) {
                    String absolutePath = logFilesZip.getAbsolutePath();
                    // For "/data/files/u123/r456/a.zip" the split gives ["", "data", "files",
                    // "u123", "r456", "a.zip"], so the room is "r456" and the user is "u123".
                    String[] regex = absolutePath.split("/");
                    // A path this short returns without falling back to the HTTP upload.
                    if (regex.length < 3) {
                        return;
                    }
                    String roomId = regex[regex.length - 2];
                    String userId = regex[regex.length - 3];
                    
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", userId);
                    params.put("room_id", roomId);
                    params.put("lesson_id", roomId); // lesson_id 与 room_id 相同
                    params.put("log_type", logType);
                    params.put("file_path", absolutePath);
                    params.put("file_name", logFilesZip.getName());
                    params.put("app_id", AppContextHolder.getAppId());
                    
                    uploader.uploadFile(logFilesZip.getAbsolutePath(), params);
                    ArcDebugLog.i(logTag, "3.x 版本上传成功: " + logFilesZip.getAbsolutePath());
                    return; // 新方式调用成功，直接返回
                }
            } catch (Exception e) {
                // 如果新方式调用失败，回退到原有逻辑
                ArcDebugLog.e(logTag, "新上传接口调用失败，回退到原有逻辑: " + e.getMessage());
            }
        }
        
        RequestBody requestBody = RequestBody.create(MediaType.O00000Oo("application/octet-stream"), logFilesZip);
        MultipartBody.Builder bodyBuild = new MultipartBody.Builder();
        String logName = logFilesZip.getName();
        String absolutePath = logFilesZip.getAbsolutePath();

        if (TextUtils.isEmpty(absolutePath)) {
            return;
        }
        ArcDebugLog.i(logTag, absolutePath);
        String[] regex = absolutePath.split("/");
        // The same path rule as the uploader branch: the room id is the parent directory and the
        // uid is the grandparent.
        if (regex.length < 3) {
            return;
        }
        String roomId = regex[regex.length - 2];
        String uid = regex[regex.length - 3];
        bodyBuild.setType(MultipartBody.O00000oO)
                .addFormDataPart("upload", logName, requestBody)
                .addFormDataPart("appid", AppContextHolder.getAppId())
                .addFormDataPart("source", "android")
                .addFormDataPart("uid", uid)
                .addFormDataPart("type", logType)
                .addFormDataPart("logId", logName)
                .addFormDataPart("roomId", roomId);


        // A final copy of the path, so the anonymous callback can hash it into the retry map key.
        final String fileAbsolutePath = logFilesZip.getAbsolutePath();
        Request.Builder requestBuilder = new Request.Builder().url(url).O000000o(bodyBuild.build());
        // The Cookie header comes from the cookies stored for the URL's scheme and host. An empty
        // list gives an empty header value.
        requestBuilder.O00000Oo("Cookie", getCookie(url));
        try {
            initCorNetConfig();
            // The request is queued and this method returns at once. The outcome is handled on
            // whichever thread the client uses for the callback.
            mHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Every network failure is retried through uploadFileProcessFail. The error
                    // event is sent only when the exception has a non-empty message.
                    String md5FileName = getMd5(fileAbsolutePath);

                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        String msg;
                        // A 350-character message is cut to its first 200 characters before it is
                        // reported.
                        if (e.getMessage().length() > ERR_MSG_THRESHOLD) {
                            msg = e.getMessage().substring(0, ERR_MSG_THRESHOLD);
                        } else {
                            msg = e.getMessage();
                        }
                        EventStatistics.sender.send("arc_upload_error",
                                "arc_upload_error_filename", logFilesZip.getAbsolutePath(),
                                "arc_upload_error_msg", msg
                        );
                    }
                    uploadFileProcessFail(logType, url, logFilesZip, md5FileName);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String md5FileName = getMd5(fileAbsolutePath);

                    // When this is false, the status code is reported and the response is closed
                    // before the retry path runs.
                    if (!response.O00000o()) {
                        EventStatistics.sender.send("arc_upload_error",
                                "arc_upload_error_filename", logFilesZip.getAbsolutePath(),
                                "arc_upload_error_msg", String.valueOf(response.code())
                        );
                        response.close();
                        uploadFileProcessFail(logType, url, logFilesZip, md5FileName);
                        return;
                    }
                    try {
                        String responseBody = response.body().string();
                        JSONObject resJson;
                        // The body is lowercased before parsing, so a key such as "ErrNo" still
                        // matches "errno". optInt returns 0 when the key is absent, and that case
                        // is also handled as success.
                        resJson = new JSONObject(responseBody.toLowerCase());
                        if (resJson.optInt("errno") == 0) {
                            EventStatistics.sender.send("arc_upload",
                                    "upload_status", "1", "upload_filename", logFilesZip.getAbsolutePath()
                            );
                            // The size in KB is read before the delete, because length() returns 0
                            // afterwards. For example, 500 bytes gives 1 and 2560 bytes gives 2,
                            // since the division is truncated.
                            long file_size1 = logFilesZip.length() < 1024 ? 1 : (long) (logFilesZip.length() * 1.0 / 1024);
                            logFilesZip.delete();
                            EventStatistics.sender.send("arc_remove_arcfile",
                                    "remove_filename", logFilesZip.getAbsolutePath(), "file_size", String.valueOf(file_size1)
                            );
                            // On success the counter is cleared.
                            mArcFileRetryMap.remove(md5FileName);

                        } else {
                            int commit_status = resJson.optInt("errno");
                            EventStatistics.sender.send("arc_upload_error",
                                    "arc_upload_error_filename", logFilesZip.getAbsolutePath(),
                                    "arc_upload_error_msg", String.valueOf(commit_status)
                            );
                            uploadFileProcessFail(logType, url, logFilesZip, md5FileName);
                        }
                    } catch (Throwable e) {
                        uploadFileProcessFail(logType, url, logFilesZip, md5FileName);
                    }
                }
            });
        } catch (Exception e) {
            // Status "-100" means the request could not be queued. No retry is started in this
            // case.
            EventStatistics.sender.send("arc_upload",
                    "upload_status", "-100", "upload_filename", logFilesZip.getAbsolutePath());
            e.printStackTrace();
        }
    }

    /**
     * Sends a "-1" event for each failure, then either retries the upload or, once the limit is
     * reached, clears the counter and stops. The file stays on disk in both cases. A retry calls
     * uploadFile again, which repeats the existence check and may use the uploader path instead.
     */
    private void uploadFileProcessFail(String logType, String url, File logFilesZip, String md5FileName) {
        ArcDebugLog.e(logTag, logFilesZip + " 上传失败 ");
        EventStatistics.sender.send("arc_upload",
                "upload_status", "-1", "upload_filename", logFilesZip.getAbsolutePath());
        Integer retryCount = mArcFileRetryMap.get(md5FileName);
        if (mArcFileRetryMap.containsKey(md5FileName) && retryCount != null && retryCount >= mDefRetryCount) {
            mArcFileRetryMap.remove(md5FileName);
        } else {
            if (retryCount == null) {
                retryCount = 0;
            }
            mArcFileRetryMap.put(md5FileName, retryCount + 1);
            EventStatistics.sender.send("arc_upload_retry",
                    "reupload_filename", logFilesZip.getAbsolutePath());
            uploadFile(logType, url, logFilesZip);
        }
    }

    /**
     * Gives a 32-character uppercase hex MD5 of the string's default-charset bytes, or "" when
     * hashing throws.
     */
    private static String getMd5(String source) {
        String s = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes());
            byte tmp[] = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte b : tmp) {
                // Masking turns the signed byte into the range 0 to 255. Values up to 15 get a
                // leading "0", so 0x0A becomes "0A" rather than "A".
                int num = b & 0xff;
                if (num <= 0x0F) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(num));
            }
            s = sb.toString().toUpperCase();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return s;
    }

    private String getCookie(String urlString) {
        String host = UrlUtils.getHost(urlString);
        String reqUrl;
        if (urlString.startsWith("https")) {
            reqUrl = "https://" + host;
        } else {
            reqUrl = "http://" + host;
        }
        return getCookies(reqUrl);
    }

    private String getCookies(String urlStr) {
        // The stored cookie strings are joined with "; " to form one header value. A missing list
        // is treated as empty.
        List<String> cookies = ConfigStatus.getList(urlStr, String.class);
        if (cookies == null) {
            cookies = new ArrayList<>();
        }
        return TextUtils.join("; ", cookies);
    }

    /**
     * May return null, and uploadFile then skips the uploader path.
     */
    private FileUploader getArcAndroidInterface() {
        return UploaderHolder.getUploader();
    }
}
