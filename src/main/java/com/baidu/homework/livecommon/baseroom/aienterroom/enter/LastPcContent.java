/*
 * Starts entry into an AI lesson. start() stores the entry in AiEnterRoomDataStore, records its
 * uri for re-entry, and sends a GET for the lesson's room info built by RoomInfoInput. A response
 * with room info is cached, the stored value's liveRoomId is filled in when it was 0, and, if the
 * activity is still valid, the activity and ids go to the IAiERService from ServiceManager. An
 * empty response or a network error goes to fail(), which logs the reason, reports it and shows a
 * toast.
 */
package com.baidu.homework.livecommon.baseroom.aienterroom.enter;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.AiRoomValue;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.EnterRoomData;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.LiveAiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.store.AiEnterRoomDataStore;
import com.baidu.homework.livecommon.baseroom.aienterroom.log.AiEnterRoomLog;
import com.baidu.homework.livecommon.baseroom.aienterroom.report.AiEnterRoomReporter;
import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryParser;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.ai.IAiERService;

import java.util.HashMap;
import java.util.Map;

/**
 * Enters an AI lesson: keeps the entry, loads the lesson's room info from the server, then opens
 * the lesson's download page (which enters the room once the resources are there).
 */
public final class LastPcContent {
    /**
     * Used as the request's context and as the page handed to the service; onResponse checks that
     * it is still valid before passing it on.
     */
    private final Activity activity;
    private final EnterRoomData data;

    public LastPcContent(Activity activity, EnterRoomData data) {
        this.activity = activity;
        this.data = data;
    }

    public void start() {
        // put returns the stored object: the entry itself when it is already an AiRoomValue, else
        // a new wrapper. It replaces any earlier entry under the key "courseId_lessonId". The
        // response below updates this same object, so readers of the store see the live room id
        // without a second put.
        final AiRoomValue value = AiEnterRoomDataStore.put(data);
        // Kept in finals so the callbacks and fail() use the ids this call started with.
        final long courseId = data.courseId;
        final long lessonId = data.lessonId;
        AutoReEntryParser.storeRouter(courseId, lessonId, data.uri);
        AiEnterRoomLog.info("enter start " + data);
        // The request sends data.liveRoomId even when it is 0; in that case the response supplies
        // the id.
        LiveRequestSender.sendRequest(activity, RoomInfoInput.buildInput(courseId, lessonId, data.liveRoomId),
                new NetRequest.ResponseListener<LiveAiRoomInfo>() {
                    @Override
                    public void onResponse(LiveAiRoomInfo info) {
                        // A null body, or a body without roomInfo, fails the same way a network
                        // error does.
                        if (info == null || info.roomInfo == null) {
                            fail(courseId, lessonId, "room info empty");
                            return;
                        }
                        // The info is cached before the page check, so it stays available even
                        // when the hand-over below is skipped.
                        LiveAiRoomInfoCache.put(courseId, lessonId, info);
                        // This only fills in a missing id. An entry started with liveRoomId 42
                        // keeps 42 whatever the server returns, while one started with 0 takes the
                        // server's value.
                        if (value.liveRoomId == 0) {
                            value.liveRoomId = info.roomInfo.liveRoomId;
                        }
                        // The response can arrive after the page has closed. This path ends
                        // quietly: it sends no error report and shows no toast, but the store and
                        // the cache keep their updates.
                        if (ActivityUtils.isInvalid(activity)) {
                            AiEnterRoomLog.info("enter stopped: page gone");
                            return;
                        }
                        ServiceManager.getInstance().getService(IAiERService.class).reportEvent(activity, courseId, lessonId);
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // String.valueOf turns a null error into the text "null", so fail() always
                        // gets a reason.
                        fail(courseId, lessonId, String.valueOf(error));
                    }
                });
    }

    /**
     * This is the shared failure path for an empty response and a network error. It logs the
     * reason, sends it through the reporter's reportError (state error, no step) and shows a fixed
     * failure toast.
     */
    private static void fail(long courseId, long lessonId, String reason) {
        AiEnterRoomLog.info("enter failed: " + reason);
        AiEnterRoomReporter.Companion.reportError(courseId, lessonId, reason);
        ToastUtil.showToast("进入教室失败，请稍后重试");
    }

    /** The AI lesson's room info request. */
    public static final class RoomInfoInput extends InputBase {
        public long courseId;
        public long lessonId;
        public long liveRoomId;

        /**
         * The constructor is private, so buildInput is the only way to build the request. It sets
         * the response class, path and GET method on the base class's fields.
         */
        private RoomInfoInput() {
            __aClass = LiveAiRoomInfo.class;
            __url = "/courseai/room/roominfo";
            __method = METHOD_GET;
        }

        public static RoomInfoInput buildInput(long courseId, long lessonId, long liveRoomId) {
            RoomInfoInput input = new RoomInfoInput();
            input.courseId = courseId;
            input.lessonId = lessonId;
            input.liveRoomId = liveRoomId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // All three ids are always sent, as boxed longs; liveRoomId goes out as 0 when it is
            // not yet known.
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            params.put("liveRoomId", liveRoomId);
            return params;
        }
    }
}
