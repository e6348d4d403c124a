/*
 * Posts the caller's signal-restore input and, when the answer is non-null, stores it in the
 * signal cache under the lesson's ids before telling the callback. Call setInput before execute;
 * without input, the callback hears an error and nothing is sent. No path in this loader calls
 * onFinish, so callers treat onResult or onError as the end.
 */
package com.baidu.homework.livecommon.baseroom.data.loader;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

/**
 * Loads a room's restore state ({@code /liveui/student/classroom/signalrestore}) and keeps it as
 * the lesson's signal state; the callback hears the result or the error.
 */
public class SignalRestoreLoader {
    private final LiveBaseActivity activity;
    private final long courseId;
    private final long lessonId;
    private final DataCallback<Signalrestore> callback;
    private Signalrestore.Input input;

    public SignalRestoreLoader(LiveBaseActivity activity, long courseId, long lessonId, DataCallback<Signalrestore> callback) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    public SignalRestoreLoader setInput(Signalrestore.Input input) {
        this.input = input;
        return this;
    }

    /** Sends the request; returns the URL asked, "" when there is nothing to ask. */
    public String execute() {
        if (input == null) {
            if (callback != null) {
                callback.onError("no input", null);
            }
            return "";
        }
        NetRequest.post(activity, input, new NetRequest.ResponseListener<Signalrestore>() {
            @Override
            public void onResponse(Signalrestore response) {
                // A null answer still reaches onResult, but only a non-null one replaces the
                // cached signal state.
                if (response != null) {
                    SignalCache.getInstance().storeValue(courseId, lessonId, response);
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    // The error code becomes the message text; a null error gives an empty
                    // message.
                    callback.onError(error == null ? "" : String.valueOf(error.getErrorCode()), error);
                }
            }
        });
        // The returned URL joins the host chosen by the input's __pid with the input's path. It is
        // built from the input, not from the response.
        return HostConfig.getHost(input.__pid) + input.__url;
    }
}
