package com.baidu.homework.livecommon.sign;

import android.app.Activity;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/** Deletes one of the student's marks of a lesson video on the server. */
public final class SignDeleteHelper {
    private SignDeleteHelper() {
    }

    /** The server's answer to a deletion (no content). */
    public static class DeleteResult {
    }

    /** The deletion of the mark at signTime (s) in the lesson. */
    public static class Input extends InputBase {
        public long lessonId;
        public long signTime;

        Input(long lessonId, long signTime) {
            this.lessonId = lessonId;
            this.signTime = signTime;
            __aClass = DeleteResult.class;
            __url = "/live/lesson/delvideosign";
            __method = METHOD_POST;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            params.put("signTime", signTime);
            return params;
        }
    }

    /** The callback hears when the server deleted it; a failure shows the server's message. */
    public static void deleteSign(Activity activity, long lessonId, long signTime, final Callback<Object> callback) {
        LiveRequestSender.send(activity, new Input(lessonId, signTime), new NetRequest.ResponseListener<DeleteResult>() {
            @Override
            public void onResponse(DeleteResult response) {
                if (callback != null) {
                    callback.callback(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                ToastUtil.showToast(error.getErrorCode().getMessage());
            }
        });
    }
}
