/*
 * Builds a POST request from a StepInfo's course, lesson and trace ids and sends it through
 * NetRequest with the activity. A non-null reply is stored in SignalRecoverCache under that course
 * and lesson before it reaches the callback. On each path that reaches a non-null callback,
 * onResult or onError comes first and onFinish last, so callers can treat onFinish as the end of
 * the task. With a null callback the request still runs and the cache is still filled.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.recover;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalRecoverCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the live signals a room must replay to catch up (after entering, or after the app was
 * in the background too long) and keeps them for the lesson.
 */
public class SignalRecoverTask {
    private final Activity activity;
    private final StepInfo stepInfo;
    private final DataCallback<SignalRecover> callback;

    /**
     * The request body: getParams sends the three fields under their own names, so a change to a
     * field name here needs a matching change in the map.
     */
    public static class Input extends InputBase {
        public long courseId;
        public long lessonId;
        public String traceId;

        public Input(long courseId, long lessonId, String traceId) {
            __aClass = SignalRecover.class;
            __url = "/liveui/student/classroom/signalrecover";
            __method = METHOD_POST;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.traceId = traceId;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("traceId", traceId);
            return params;
        }
    }

    public SignalRecoverTask(Activity activity, StepInfo stepInfo, DataCallback<SignalRecover> callback) {
        this.activity = activity;
        this.stepInfo = stepInfo;
        this.callback = callback;
    }

    /**
     * A null stepInfo sends nothing and reports the error with a null NetError instead.
     */
    public void execute() {
        if (stepInfo == null) {
            if (callback != null) {
                callback.onError("stepInfo is null", null);
                callback.onFinish();
            }
            return;
        }
        // The ids are copied into finals before sending, so the reply is cached under the ids that
        // were requested even if the public fields of stepInfo change while the request is in
        // flight.
        final long courseId = stepInfo.getCourseId();
        final long lessonId = stepInfo.getLessonId();
        NetRequest.post(activity, new Input(courseId, lessonId, stepInfo.getTraceId()),
                new NetRequest.ResponseListener<SignalRecover>() {
                    @Override
                    public void onResponse(SignalRecover response) {
                        // A null reply is not cached but is still passed to onResult, so callbacks
                        // must accept null.
                        if (response != null) {
                            SignalRecoverCache.getInstance().storeValue(courseId, lessonId, response);
                        }
                        if (callback != null) {
                            callback.onResult(response);
                            callback.onFinish();
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (callback != null) {
                            // The message is the error code in decimal, or "" when no NetError
                            // came, for example code 500 gives "500".
                            callback.onError(error == null ? "" : String.valueOf(error.getErrorCode()), error);
                            callback.onFinish();
                        }
                    }
                });
    }
}
