/*
 * Runs a student's entry into a lesson in two ways: start hands the step record to the step
 * manager and starts its steps, while requestEnter fetches the room's data from the server. The
 * request has two phases. The pre call fills the init and preloading caches, and the enter call
 * fills the init-room and signal caches. The pre call is skipped when both of its caches already
 * hold values. When a callback is given, every path through requestEnter ends with onError or
 * onResult, followed by onFinish.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.flow;

import android.app.Activity;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomPre;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.config.LiveConfigManager;

import java.lang.ref.WeakReference;

/**
 * Entry into a lesson: starts the step flow of a student entering (room data, then the pages
 * before the room), and asks the server for the room's first-screen data.
 */
public final class EnterRoomFlow {
    private EnterRoomFlow() {
    }

    /** Starts the entry steps of the lesson in {@code stepInfo} from the given page. */
    public static void start(StepInfo stepInfo, WeakReference<Activity> activity) {
        // Without a step record there is nothing to enter, and the call returns with no callback
        // to tell.
        if (stepInfo == null) {
            return;
        }
        StepManager manager = StepManager.getInstance();
        manager.init(stepInfo.getCourseId(), stepInfo.getLessonId(), stepInfo.getSwitchBean(), stepInfo.isReEnter(),
                stepInfo.isFirst(), stepInfo.getFrom(), stepInfo.getGuestMode(), stepInfo.getPangtingSign(), stepInfo.getAppRouter());
        // The manager starts a fresh record of the entry; it keeps what the caller set on its own.
        StepInfo entry = manager.getStepInfo();
        entry.setMixRoom(stepInfo.isMixRoom());
        entry.setLiveStage(stepInfo.getLiveStage());
        entry.setEnterRoomTimestamp(stepInfo.getEnterRoomTimestamp());
        // Storing comes after the three copies, so the stored record includes them, and the steps
        // start only once the record is complete.
        entry.storeInfoOnly();
        manager.startStep(activity);
    }

    /**
     * Requests the first-screen data and keeps its room info and restore state in the caches;
     * the callback hears the result or the error, then onFinish. When the lesson's pre-room data
     * (its init and preloading) is not cached yet, it is asked for first.
     */
    public static void requestEnter(StepInfo stepInfo, WeakReference<Activity> activity, DataCallback<EnterRoomEnter> callback) {
        // A null record still ends the callback's cycle with onError and then onFinish, like every
        // other failure path.
        if (stepInfo == null) {
            if (callback != null) {
                callback.onError("stepInfo is null", null);
                callback.onFinish();
            }
            return;
        }
        final long courseId = stepInfo.getCourseId();
        final long lessonId = stepInfo.getLessonId();
        // The pre call is skipped only when init and preloading are both cached. If either one is
        // missing, both are fetched again.
        if (InitCache.getInstance().getValueForce(courseId, lessonId) != null
                && PreloadingCache.getInstance().getValueForce(courseId, lessonId) != null) {
            sendEnter(stepInfo, activity, callback);
            return;
        }
        // Sends the first-entry flag as 1 or 0, the client's type, version, signature and device
        // id, and the current time in milliseconds. The remaining fields go out as zero or empty.
        EnterRoomPre.Input input = EnterRoomPre.Input.buildInput(courseId, lessonId, stepInfo.isFirst() ? 1 : 0,
                LiveConfigManager.clientType, LiveConfigManager.clientVersion, LiveConfigManager.buildSign(courseId, lessonId),
                System.currentTimeMillis(), LiveConfigManager.deviceId, 0, "", 0, "", 0);
        // The page is held weakly; once it is gone, null is passed as the request context.
        NetRequest.post(activity == null ? null : activity.get(), input,
                new NetRequest.ResponseListener<EnterRoomPre>() {
                    @Override
                    public void onResponse(EnterRoomPre response) {
                        // Init and preloading must both be present. A partial answer fails the
                        // whole entry and caches nothing.
                        if (response == null || response.init == null || response.preloading == null) {
                            fail(callback, "room pre data is empty", null);
                            return;
                        }
                        // Both values are cached before sendEnter, so a later requestEnter for
                        // this lesson skips the pre call.
                        InitCache.getInstance().storeValue(courseId, lessonId, response.init);
                        PreloadingCache.getInstance().storeValue(courseId, lessonId, response.preloading);
                        sendEnter(stepInfo, activity, callback);
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        fail(callback, error == null ? "" : String.valueOf(error.getErrorCode()), error);
                    }
                });
    }

    private static void sendEnter(StepInfo stepInfo, WeakReference<Activity> activity, DataCallback<EnterRoomEnter> callback) {
        final long courseId = stepInfo.getCourseId();
        final long lessonId = stepInfo.getLessonId();
        // Takes the policy and class common data for the lesson from RoomData. It sends the
        // first-entry flag as 1 or 0 and the live stage as text, names the client as android, and
        // leaves the other fields empty or zero.
        EnterRoomEnter.Input input = EnterRoomEnter.Input.buildInput(courseId, lessonId, stepInfo.getLiveRoomId(),
                RoomData.getPolicyString(courseId, lessonId), stepInfo.isFirst() ? 1 : 0, String.valueOf(stepInfo.getLiveStage()),
                RoomData.getClassCommonData(courseId, lessonId), "android", "", "", "", 0, 0, "", 0);
        NetRequest.post(activity == null ? null : activity.get(), input,
                new NetRequest.ResponseListener<EnterRoomEnter>() {
                    @Override
                    public void onResponse(EnterRoomEnter response) {
                        // Each part is cached only if present. The callback gets the response even
                        // when it is null or partial, so callers check its fields.
                        if (response != null) {
                            if (response.initroom != null) {
                                InitRoomCache.getInstance().storeValue(courseId, lessonId, response.initroom);
                            }
                            if (response.signalrestore != null) {
                                SignalCache.getInstance().storeValue(courseId, lessonId, response.signalrestore);
                            }
                        }
                        if (callback != null) {
                            callback.onResult(response);
                            callback.onFinish();
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        fail(callback, error == null ? "" : String.valueOf(error.getErrorCode()), error);
                    }
                });
    }

    /**
     * The shared failure path: onError then onFinish, skipped when no callback is given.
     */
    private static void fail(DataCallback<EnterRoomEnter> callback, String message, NetError error) {
        if (callback != null) {
            callback.onError(message, error);
            callback.onFinish();
        }
    }
}
