/*
 * Restores live-room state by requesting saved signals and feature status from the server and
 * replaying them into the activity's room data and presenter. initRecover checks the step cache
 * and, when no switch bean is cached, sends a SignalRestoreRequest; every path ends in
 * applyFeatureStatus, which passes talk, chat and nobook flags plus the applied signal number to
 * presenter.onRecoverFinish. interactRecover sends the same request but only replays signals.
 * applySignals copies feature fields into room data and static config, replays the last signal and
 * lets an active exam override the result. After release, isInvalid makes later calls and late
 * callbacks skip applying state.
 */
package com.dradenor.yike.screen;

import com.android.O000000o.O000OOOo;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.json.NetHelper;
import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.data.request.SignalRestoreRequest;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatistics;
import com.baidu.homework.livecommon.baseroom.util.UrlUtil;
import com.baidu.homework.livecommon.signal.SignalMessage;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.LcsSignal;
import com.syronix.airclass.live.plugin.questioncard.data.QuestionCardConfig;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.screen.cache.RoomCacheDefaults;
import com.dradenor.yike.screen.dispatch.RoomMessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenRecover {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by all instances; the anonymous callbacks log through
     * ScreenRecover.logger.
     */
    public static final Logger logger;
    private LiveRoomActivity activity;
    /**
     * Starts empty and is filled from the request's O000000o once initRecover starts a request;
     * only the statistics reports read it, through UrlUtil.getHost, and interactRecover leaves it
     * unchanged.
     */
    private String host = "";

    static {
        logger = new Logger("recoverScreen", true);
    }

    public ScreenRecover(LiveRoomActivity liveRoomActivity) {
        this.activity = liveRoomActivity;
    }

    public void initRecover() {
        // The Robust patch proxy is checked first, then isInvalid, so a released instance or an
        // activity missing roomInfo or presenter does nothing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51439, new Class[0], Void.TYPE).isSupported || isInvalid()) {
            return;
        }
        final LiveRoomData roomData = activity.roomInfo;
        StepInfo value = StepInfoCache.getInstance().getValue_2(roomData.courseId, roomData.lessonId);
        // A cached StepInfo with a switch bean means no server restore is needed; a missing entry
        // or a null switch bean sends the request.
        if (value == null || value.getSwitchBean() == null) {
            logger.e("initRecover", "需要恢复");
            O000OOOo request = new SignalRestoreRequest(this.activity, roomData.courseId, roomData.lessonId, new DataCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 51449, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onRestoreSuccess((Signalrestore) obj);
                }

                public void onRestoreSuccess(Signalrestore signalrestore) {
                    if (PatchProxy.proxy(new Object[]{signalrestore}, this, changeQuickRedirect, false, 51447, new Class[]{Signalrestore.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Signals are applied before feature status, so the code passed to
                    // onRecoverFinish is what applySignals returned, such as 15008 or 31025, or 0
                    // when nothing was replayed.
                    int applySignals = ScreenRecover.this.applySignals(signalrestore);
                    ScreenRecover.logger.e("initRecover","请求成功，恢复类型 code = " + applySignals);
                    ScreenRecover.this.applyFeatureStatus(signalrestore, applySignals);
                    // Success is reported with isSuccess "1" and the host part of the address kept
                    // in the host field.
                    RoomStatistics.report(RoomStatistics.SIGNAL_RESTORE, roomData.courseId, roomData.lessonId, "isSuccess", "1", "host", UrlUtil.getHost(ScreenRecover.this.host));
                }

                @Override
                public void onError(String str, NetError netError) {
                    if (PatchProxy.proxy(new Object[]{str, netError}, this, changeQuickRedirect, false, 51448, new Class[]{String.class, NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Error number and text are added only when a NetError is given; the failure
                    // is reported without them otherwise.
                    if (netError != null) {
                        RoomStatistics.report(RoomStatistics.SIGNAL_RESTORE, roomData.courseId, roomData.lessonId, "isSuccess", "0", "host", UrlUtil.getHost(ScreenRecover.this.host),
                                "errorNo", "" + netError.getErrorCode().getErrorNo(), "error", netError.getErrorCode().getErrorInfo());
                    }
                    ScreenRecover.logger.e("initRecover", "请求失败");
                    // Failure still calls applyFeatureStatus, with a new Signalrestore and code 0,
                    // so onRecoverFinish runs on this path too.
                    ScreenRecover.this.applyFeatureStatus(new Signalrestore(), 0);
                }

                @Override
                public void onFinish() {
                }
            }).start(buildRecoverInput());
            // The object start returns is used only for its host string; when it is null the host
            // field stays as it was.
            if (request != null) {
                this.host = request.O000000o();
                return;
            }
            return;
        }
        logger.e("initRecover","不需要恢复");
        // When no restore is needed the presenter still gets onRecoverFinish, with code 0.
        applyFeatureStatus(new Signalrestore(), 0);
    }

    private void applyFeatureStatus(Signalrestore signalrestore, int i) {
        if (PatchProxy.proxy(new Object[]{signalrestore, new Integer(i)}, this, changeQuickRedirect, false, 51440, new Class[]{Signalrestore.class, Integer.TYPE}, Void.TYPE).isSupported || isInvalid()) {
            return;
        }
        // Reads canTalk, chatStatus and nobook from featureStatus and passes i through unchanged
        // as the recovery code.
        this.activity.presenter.onRecoverFinish(signalrestore.featureStatus.canTalk, signalrestore.featureStatus.chatStatus, signalrestore.featureStatus.nobook, i);
    }

    /**
     * Sends the request without checking the step cache, reports no statistics and never calls
     * onRecoverFinish; only signals are reapplied.
     */
    public void interactRecover() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51441, new Class[0], Void.TYPE).isSupported || isInvalid()) {
            return;
        }
        logger.e("interactRecover", "开始互动恢复");
        final LiveRoomData roomData = this.activity.roomInfo;
        new SignalRestoreRequest(this.activity, roomData.courseId, roomData.lessonId, new DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 51452, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onRestoreSuccess((Signalrestore) obj);
            }

            public void onRestoreSuccess(Signalrestore signalrestore) {
                if (PatchProxy.proxy(new Object[]{signalrestore}, this, changeQuickRedirect, false, 51450, new Class[]{Signalrestore.class}, Void.TYPE).isSupported) {
                    return;
                }
                int applySignals = ScreenRecover.this.applySignals(signalrestore);
                ScreenRecover.logger.e("interactRecover","请求成功，恢复类型 code = " + applySignals);
            }

            @Override
            public void onError(String str, NetError netError) {
                if (PatchProxy.proxy(new Object[]{str, netError}, this, changeQuickRedirect, false, 51451, new Class[]{String.class, NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failure is only logged; no room state is changed.
                ScreenRecover.logger.e("interactRecover", "请求失败");
            }

            @Override
            public void onFinish() {
            }
        }).start(buildRecoverInput());
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("", "onDestroy，释放");
        // Nulling the activity makes isInvalid true for every later call, including callbacks of
        // requests still in flight.
        this.activity = null;
    }

    private boolean isInvalid() {
        // All three must be present, because applySignals and applyFeatureStatus dereference
        // roomInfo and presenter without further checks.
        return this.activity == null || this.activity.roomInfo == null || this.activity.presenter == null;
    }

    private Signalrestore.Input buildRecoverInput() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51443, new Class[0], Signalrestore.Input.class);
        if (proxy.isSupported) {
            return (Signalrestore.Input) proxy.result;
        }
        // Both callers pass the isInvalid check before calling this, which it relies on since
        // roomInfo is read directly.
        LiveRoomData roomData = this.activity.roomInfo;
        // liveStage becomes a string by concatenation, so 3 is sent as "3"; the two empty strings
        // and the trailing 2 are passed as given.
        return Signalrestore.Input.buildInput(roomData.lessonId, roomData.courseId, roomData.liveRoomId, roomData.roomMode, roomData.policyJson, roomData.liveStage + "", roomData.classCommonData, roomData.pathInfo, "", "", 2);
    }

    private int applySignals(Signalrestore signalrestore) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signalrestore}, this, changeQuickRedirect, false, 51444, new Class[]{Signalrestore.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Checked again here because the request callback can arrive after release; 0 then means
        // nothing was applied.
        if (isInvalid()) {
            return 0;
        }
        LiveRoomData roomData = this.activity.roomInfo;
        LiveRoomPresenter liveRoomPresenter = this.activity.presenter;
        // Feature fields go into room data and the static fields of RoomCacheDefaults and
        // QuestionCardConfig before any signal is replayed, so they are set even when signal
        // parsing fails.
        roomData.indexList = signalrestore.featureStatus.interactPid;
        roomData.signinData = signalrestore.featureStatus.signinData;
        RoomCacheDefaults.downloadProgress = signalrestore.featureStatus.recommend.hasRecommend;
        RoomCacheDefaults.cacheKey = signalrestore.featureStatus.recommend.recommendUrl;
        QuestionCardConfig.multiCorrectNum = signalrestore.featureStatus.multiCorrectNum;
        Signalrestore.SignalDataItem signalDataItem = null;
        // An empty signalData list leaves the item null and skips replay; with three items only
        // the one at index 2 is used.
        if (signalrestore.signalData.size() > 0) {
            signalDataItem = signalrestore.signalData.get(signalrestore.signalData.size() - 1);
        }
        // Only the most recent signal is replayed; unknown signal numbers yield 0
        int i = 0;
        if (signalDataItem != null && signalDataItem.data.sig_no != 0) {
            Logger logger2 = logger;
            logger2.e("interactRecover","恢复信令 = " + signalDataItem.data);
            try {
                Signalrestore.Data data = signalDataItem.data;
                // Parsed for every signal, so malformed JSON throws here and is caught below,
                // leaving i at 0 even for signal numbers that never use this object.
                JSONObject jSONObject = new JSONObject(data.data);
                int sigNo = signalDataItem.data.sig_no;
                Gson gson = NetHelper.getGson();
                // 15008 allows and starts the mic, 31031 restores the red bag by its theme, 51000
                // is re-dispatched as a SignalMessage and 51004 restores nobook info parsed with
                // Gson.
                if (sigNo != 15008) {
                    if (sigNo != 31031) {
                        if (sigNo != 51000) {
                            if (sigNo == 51004) {
                                liveRoomPresenter.recoverNobook(gson.fromJson(data.data, Lessonstatus.NobookInfo.class));
                                i = sigNo;
                            }
                        } else {
                            // The stored signal is rebuilt as a SignalMessage and handed to
                            // RoomMessageDispatcher tagged LcsSignal.FROM_SCS, so it goes through
                            // the normal signal dispatch.
                            SignalMessage signalMessage = new SignalMessage();
                            signalMessage.data = signalDataItem.data.data;
                            signalMessage.sign_no = signalDataItem.data.sig_no;
                            RoomMessageDispatcher.getInstance().dispatchSignalNo(signalMessage.toString(), LcsSignal.FROM_SCS);
                            i = 51000;
                        }
                    } else {
                        liveRoomPresenter.recoverRedBag(jSONObject.optString("theme"));
                        i = sigNo;
                    }
                } else {
                    logger2.e("interactRecover", "恢复连麦");
                    liveRoomPresenter.isMicAllowed = true;
                    liveRoomPresenter.startMicIfReady();
                    i = sigNo;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Lessonstatus.ExamInfo examInfo = signalrestore.featureStatus.examInfo;
        // An exam with non-zero status is restored after any signal and overrides the return
        // value: a last signal of 15008 plus an active exam returns 31025, while the signal's
        // effects stay applied.
        if (examInfo != null && examInfo.status != 0) {
            liveRoomPresenter.recoverExam(examInfo);
            return 31025;
        }
        return i;
    }
}
