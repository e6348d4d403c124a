/*
 * Records where signals are seen along their delivery path, from arrival on the native side
 * through the web and native containers to consumption, and reports each sighting as a trace
 * event. Most public trace methods pick a SignalTraceCode and call traceSignalWithCode, which
 * filters out signals with no trace id and resolves the signal number, then traceSignalEvent,
 * which drops repeats through the shared recentTraceKeys list before sending one event through
 * reportSignalStats and a detailed one through ApmLogger. Single-signal methods wrap their
 * argument in a one-element list and hand it to the matching list method. ManualCloseInterceptor
 * watches incoming signals for an interaction whose container was closed by hand, and its
 * lifecycle watcher clears that state and the shared key list when its activity is destroyed.
 */
package com.dradenor.yike.mvp.container.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacksAdapter;
import com.baidu.homework.newlcs.sender.LcsSignalPoster;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.interceptor.SignalInterceptor;
import com.syronix.arc.gate.Arc;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.video.message.MediaMessage;
import com.dradenor.yike.perf.monitor.ApmLogger;
import com.dradenor.yike.perf.monitor.TraceIdChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so all callers in the process share one dedup list and one set of
 * trace rules.
 */
public class SignalTraceCollector {

    /**
     * Dedup keys of recent trace events, newest at index 0. Lookups run without a lock while edits
     * run under the class lock, and the copy-on-write list keeps those lookups from failing during
     * an edit.
     */
    private static List<String> recentTraceKeys = new CopyOnWriteArrayList<>();



    /**
     * Returns true, so every isTraceEnabled guard in this class lets the call through.
     */
    private static boolean isTraceEnabled() {
        return true;
    }

    /**
     * 信令arrive in NaLayer
     *
     * @param liveSignal
     */
    public static void traceArrivalNaLayer(LiveSignal liveSignal) {
        // A null signal is dropped before anything is traced or forwarded.
        if (liveSignal == null) {
            return;
        }
        if (!isTraceEnabled()) {
            return;
        }
        try {
            // The origin picks a source-specific code first, and an origin not matched here gets
            // no source code but still gets Signal_Arrive_Na below.
            if (liveSignal.originFrom == 4) {
                traceSignalWithCode(liveSignal, SignalTraceCode.RTC_2_NaLayer);
            } else if (liveSignal.originFrom == 1) {
                traceSignalWithCode(liveSignal, SignalTraceCode.LCS_2_NaLayer);
            } else if (liveSignal.originFrom == -1) {
                // Signals read from a local file are traced and then also handed to the
                // long-connection poster, so they travel the same path as live ones.
                traceSignalWithCode(liveSignal, SignalTraceCode.LocalFile_2_NaLayer);
                // 本地信令文件的消息同时投递给LCS
                postSignalToLcs(liveSignal);
            } else if (liveSignal.originFrom == 6) {
                traceSignalWithCode(liveSignal, SignalTraceCode.LocalAIFile_2_NaLayer);
                postSignalToLcs(liveSignal);
            }
            // Runs for every non-null signal whatever its origin, so one arrival usually yields
            // two trace events, for example originFrom 1 gives LCS_2_NaLayer (7) then
            // Signal_Arrive_Na (2).
            traceSignalWithCode(liveSignal, SignalTraceCode.Signal_Arrive_Na);
        } catch (Exception e) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "trace2ArrivalNALayer:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Forwards a signal's version, number, lesson id, extras and data to LcsSignalPoster.
     */
    private static void postSignalToLcs(LiveSignal liveSignal) {
        // When the config flag says the full rust service is active, nothing is posted and only an
        // error line is logged.
        if (ConfigFlags.LcsSender.isFullRustService()) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "xiaoxinPostSignal close when full rust service");
            return;
        }
        try {
            LcsSignalPoster.postSignal(liveSignal.version, liveSignal.sign_no, liveSignal.lessonId,
                    liveSignal.getAllExtra(), liveSignal.data);
        } catch (Exception e) {
            // A posting failure is only printed, so it cannot stop the caller's trace step that
            // follows.
            e.printStackTrace();
        }
    }

    /**
     * 信令arrive in FeContainer
     *
     * @param liveSignal
     */
    public static void traceFeContainerArrival(final LiveSignal liveSignal) {
        // No null check here: a null signal goes into the list and the list method skips it.
        if (!isTraceEnabled()) {
            return;
        }
        try {
            // The double-brace list is an anonymous ArrayList subclass that holds just this one
            // signal.
            traceFeContainerArrivalList(
                    new ArrayList<LiveSignal>() {
                        {
                            add(liveSignal);
                        }
                    });
        } catch (Exception e) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "traceFeOrCocos2ContainerManagerLayer:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 信令arrive in FeContainer
     *
     * @param liveSignals
     */
    public static void traceFeContainerArrivalList(List<LiveSignal> liveSignals) {
        if (!isTraceEnabled()) {
            return;
        }
        try {
            // The try wraps the whole loop, so an exception on one signal stops the rest of the
            // list from being traced; a null list throws here and is only logged.
            for (LiveSignal model : liveSignals) {
                if (model == null) {
                    continue;
                }
                traceSignalWithCode(model, SignalTraceCode.Signal_2_FeContainer_V2);
            }
        } catch (Exception e) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "traceFeOrCocos2ContainerManagerLayer List:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 信令被consumed
     *
     * @param liveSignal
     */
    public static void traceFeArrivedConsumed(LiveSignal liveSignal) {
        if (liveSignal == null) {
            return;
        }

        if (!isTraceEnabled()) {
            return;
        }
        try {
            // Arrival and consumption are recorded back to back with codes 4 and 3; each is
            // deduped on its own key, so neither hides the other.
            traceSignalWithCode(liveSignal, SignalTraceCode.Signal_Arrive_Fe);
            traceSignalWithCode(liveSignal, SignalTraceCode.FeSignal_Consumed);
        } catch (Exception e) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "traceFeOrCocosArrivedConsumed:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 信令arrive in NaContainer
     *
     * @param liveSignal
     */
    public static void traceArrivalSingle(final LiveSignal liveSignal) {
        // Any exception, including from the list call, is swallowed without a log line.
        try {
            if (liveSignal == null) {
                return;
            }

            if (!isTraceEnabled()) {
                return;
            }
            // Passes the signal on as a one-element list to traceArrivalListDeprecated.
            traceArrivalListDeprecated(
                    new ArrayList<LiveSignal>() {
                        {
                            add(liveSignal);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 信令arrive in NaContainer
     *
     * @param liveSignals
     */
    @Deprecated
    public static void traceArrivalListDeprecated(List<LiveSignal> liveSignals) {

    }

    /**
     * 信令arrive in NaContainer
     *
     * @param liveSignals
     */
    public static void traceNaContainerArrivalList(List<LiveSignal> liveSignals) {
        if (!isTraceEnabled()) {
            return;
        }
        try {
            // As in the web-container list method, one failing signal ends tracing for the rest of
            // the list.
            for (LiveSignal model : liveSignals) {
                if (model == null) {
                    continue;
                }
                traceSignalWithCode(model, SignalTraceCode.NaSignal_2_NaContainer);
            }
        } catch (Exception e) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "trace2RealBizConsumeContainerArriveLayer:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 信令arrive in NaContainer
     *
     * @param liveSignal
     */
    public static void traceNaContainerArrival(final LiveSignal liveSignal) {
        try {
            if (liveSignal == null) {
                return;
            }

            if (!isTraceEnabled()) {
                return;
            }
            // Goes through the list method so the single and list forms share the
            // NaSignal_2_NaContainer logic.
            traceNaContainerArrivalList(
                    new ArrayList<LiveSignal>() {
                        {
                            add(liveSignal);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 信令被consumed
     *
     * @param liveSignals
     */
    public static void traceNaConsumedList(List<LiveSignal> liveSignals) {
        if (!isTraceEnabled()) {
            return;
        }
        try {
            // Records code 9 for each non-null signal in order.
            for (LiveSignal model : liveSignals) {
                if (model == null) {
                    continue;
                }
                traceSignalWithCode(model, SignalTraceCode.NaSignal_Consumed);
            }
        } catch (Exception e) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "trace2RealBizConsumeContainerConsumeEndLayer:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 信令被consumed
     *
     * @param liveSignal
     */
    public static void traceNaConsumed(final LiveSignal liveSignal) {
        try {
            if (liveSignal == null) {
                return;
            }
            if (!isTraceEnabled()) {
                return;
            }
            // Exceptions are swallowed here as well, so callers never see a tracing failure.
            traceNaConsumedList(
                    new ArrayList<LiveSignal>() {
                        {
                            add(liveSignal);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Traces a media message that arrived out of order, building the event from the message fields
     * rather than from a LiveSignal, and skipping the trace id check that traceSignalWithCode
     * applies.
     */
    public static void traceWrongOrder(MediaMessage mediaMessage, long packageId) {
        if (!isTraceEnabled()) {
            return;
        }
        try {
            int sig = mediaMessage.sig_no;
            long time = mediaMessage.time;
            // The message's own packageId is joined with the packageId argument to form the pl
            // field; for example 12 and 15 give "12_15".
            long interactId = mediaMessage.packageId;
            String pl = mediaMessage.msg;
            SignalTraceCode traceCode = SignalTraceCode.Signal_order_error;
            // There is no message type on this path, so -1 is reported as smt.
            int smt = -1;
            String traceId = mediaMessage.traceId;
            // Zero is passed in the interactId slot of traceSignalEvent, so the report carries
            // interactId 0.
            long sig_id = 0;
            long packId = mediaMessage.packageId;
            // The scenes tag defaults to "0" when the message has no such extra.
            String scenesTag = mediaMessage.getExt("_l_NA_signalsScenesTag", "0").toString();
            int sdkVersion = SignalRecover2.getSdkVersion(mediaMessage);

            traceSignalEvent(sig, time, (interactId + "_" + packageId), traceCode, smt, pl, traceId, sig_id,
                    scenesTag, sdkVersion,
                    packId);
        } catch (Exception e) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "traceWrongOrder:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 翻页信令
     */
    public static void traceFlipPage(LiveSignal liveSignal) {
        if (liveSignal == null) {
            return;
        }
        if (!isTraceEnabled()) {
            return;
        }
        // Not wrapped in a try, so an exception from traceSignalWithCode reaches the caller of
        // this method.
        traceSignalWithCode(liveSignal, SignalTraceCode.FlipPage_2_NaContainer);
    }

    /**
     * Cocos容器异常, 信令无法被处理
     *
     * @param liveSignal
     */
    public static void traceCocosWrong(LiveSignal liveSignal) {
        if (liveSignal == null) {
            return;
        }
        if (!isTraceEnabled()) {
            return;
        }
        try {
            // Records code 98; failures are printed rather than written to SignalLogger.
            traceSignalWithCode(liveSignal, SignalTraceCode.Container_Cocos_Wrong);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A signal reached a native business consumer: same as {@link #traceNaContainerArrival}. */
    public static void traceStart(LiveSignal liveSignal) {
        // Delegates to traceNaContainerArrival, which records code 8.
        traceNaContainerArrival(liveSignal);
    }

    /** A native business consumer handled the signal: same as {@link #traceNaConsumed}. */
    public static void traceEnd(LiveSignal liveSignal) {
        // Delegates to traceNaConsumed, which records code 9.
        traceNaConsumed(liveSignal);
    }

    /** Same as {@link #traceEnd}. */
    public static void record(LiveSignal liveSignal) {
        traceNaConsumed(liveSignal);
    }

    /** Same as {@link #traceEnd}. */
    public static void traceSignal(LiveSignal liveSignal) {
        traceNaConsumed(liveSignal);
    }

    /**
     * A container failed before its page could report the signal: the page's arrive and consume
     * points are added by hand.
     */
    public static void reportMissingTrace(LiveSignal liveSignal) {
        // Delegates to traceFeArrivedConsumed, which records codes 4 and 3 for the signal.
        traceFeArrivedConsumed(liveSignal);
    }

    /** Same as {@link #reportMissingTrace}, for a container that timed out loading. */
    public static void traceTimeoutReplenish(LiveSignal liveSignal) {
        traceFeArrivedConsumed(liveSignal);
    }

    /** A reset could not reach the Cocos page: same as {@link #traceCocosWrong}. */
    public static void reportResetTrace(LiveSignal liveSignal) {
        // Delegates to traceCocosWrong, which records code 98.
        traceCocosWrong(liveSignal);
    }

    /**
     * 容器被人为关闭, 信令无法被处理
     *
     * @param liveSignal
     */
    private static void traceManualClosed(LiveSignal liveSignal) {
        // Called only from ManualCloseInterceptor.intercept, once it sees a signal for an
        // interaction that is already marked closed.
        if (!isTraceEnabled()) {
            return;
        }
        try {
            // Records code 99.
            traceSignalWithCode(liveSignal, SignalTraceCode.Container_beClosed_byManual);
        } catch (Exception e) {
            SignalLogger.logError("SignalTraceCollectorAssistant", "traceInteractSignalNotConsumedWhenManualClosed: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Set back to zero when an ActivityLifecycleWatcher is created and when its activity is
     * destroyed.
     */
    private static long lastTraceTime;

    /**
     * 广播接收到的信息
     *
     * @param obj
     */
    public static void traceReceivedAction(JSONObject obj) {

        // Reads the signal number, trace code, trace id and message type from the JSON under the
        // short keys that reportSignalStats also writes; optInt and optString give 0 or "" for a
        // missing key.
        try {
            int sig = obj.optInt("mg");
            int si = obj.optInt("ro");
            String traceId = obj.optString("trd");
            int smt = obj.optInt("smt");

            SignalLogger.logError("SignalTraceCollectorAssistant", "信令traceId监控入apm, from Action , sigNo= " + sig + " , ro= " + si + " , traceId= " + traceId + " , smt= " + smt);
            // Marked as coming from the native side, so the report carries na "2", with interactId
            // 0, scenes tag "0", sdk version 0 and package id 0; this path skips dedup.
            reportSignalStats(sig, si, traceId, smt, true, 0, "0", 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The log category is "room" in the live process and "hall" elsewhere; this step and the
        // ApmLogger call run outside the try, so they happen even when reading the fields failed.
        if (LiveProcessManager.isLiveProcess()) {
            Arc.writeLogWithType("room", 2, "SignalReceiverAction", "dispatchSignalAction接收成功：" + obj, "", "", "");
        } else {
            Arc.writeLogWithType("hall", 2, "SignalReceiverAction", "dispatchSignalAction接收成功：" + obj, "", "", "");
        }
        ApmLogger.getInstance().logEvent(obj.toString());
    }

    /**
     * Final step for every trace: builds the dedup key, records it, then sends the stats event and
     * the detailed ApmLogger event. Here pl is an extra label, data becomes the event payload, and
     * time only feeds the key.
     */
    private static void traceSignalEvent(final int sigNo,
                                         final long time,
                                         final String pl,
                                         final SignalTraceCode traceCode,
                                         int smt,
                                         String data,
                                         String traceId,
                                         long interactId,
                                         String scenesTag,
                                         int sdkVersion,
                                         long packId) {
        // The key joins trace id, signal number, trace code and signal time with "__"; for example
        // id "a", number 5, code 2 and time 100 give "a__5__2__100". So the same signal seen again
        // at the same stage is reported once, while a new stage with a new code is reported again.
        String logInfo = traceId + "__" + sigNo + "__" + traceCode.code + "__" + time;
        if (recentTraceKeys.contains(logInfo)) {
            return;
        }
        try {
            SignalLogger.logError("SignalTraceCollectorAssistant", "信令traceId监控入apm, sigNo= " + sigNo + " , ro= " + traceCode.code + " , traceId= " + traceId + " , smt= " + smt );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The class lock keeps the trim and the insert from interleaving with another thread's
        // edits.
        synchronized (SignalTraceCollector.class) {
            try {
                // 超过40条时只保留最近的20条
                if (recentTraceKeys.size() >= 40) {
                    // Indices 0 to 19 hold the newest keys, since keys are added at the front; at
                    // 40 entries the list drops to those 20 and then takes the new key, leaving
                    // 21.
                    List<String> recentKeys = new ArrayList<>(recentTraceKeys.subList(0, 20));
                    recentTraceKeys.clear();
                    recentTraceKeys.addAll(recentKeys);
                }
                recentTraceKeys.add(0, logInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // False as isFromNa makes the stats event carry na "1", while traceReceivedAction sends
        // "2".
        reportSignalStats(sigNo, traceCode.code, traceId, smt, false, interactId, scenesTag, sdkVersion, packId);

        try {
            Map<String, String> extra = new HashMap<>();
            extra.put("sigNo", String.valueOf(sigNo));
            extra.put("smt", String.valueOf(smt));
            // sigTime is the time the event is sent, not the signal's own time.
            extra.put("sigTime", String.valueOf(TimeUtil.getCurrentTime()));
            extra.put("pl", pl);
            extra.put("traceID", traceId);
            ApmLogger.getInstance().logEventDetailed(data, 0, traceCode.code, extra);
        } catch (Exception e) {
            SignalLogger.logDebug("SignalTraceCollectorAssistant",
                    "generateEventWithSignalingData = " + Log.getStackTraceString(e));
        }
    }

    /**
     * @param liveSignal
     * @param traceCode
     */
    private static void traceSignalWithCode(LiveSignal liveSignal, SignalTraceCode traceCode) {
        // Signals numbered 99999 are never traced.
        if (liveSignal.sign_no == 99999) {
            return;
        }
        // The value from getInsertPageModel becomes the reported signal number unless
        // resolveSignalCode replaces it.
        final int pid = SignalRecover2.getInsertPageModel(liveSignal);

        // A signal with no trace id in its field or its data produces no event.
        if (!isTraceable(liveSignal)) {
            return;
        }

        int sigNo = resolveSignalCode(liveSignal, pid);

        final long interactId = SignalRecover2.getInteractId(liveSignal);
        // The scenes tag comes from the signal extras and defaults to "0".
        String scenesTag = liveSignal.getExt("_l_NA_signalsScenesTag", "0").toString();
        traceSignalEvent(sigNo, liveSignal.time, "", traceCode,
                SignalRecover2.getSmtType(liveSignal), liveSignal.data,
                liveSignal.traceId,
                interactId,
                scenesTag,
                liveSignal.sdkVersion,
                liveSignal.packageId);
    }

    /**
     * 信令号与偏移后的pid一致时上报为36002
     *
     * @param liveSignal
     * @return
     */
    private static int resolveSignalCode(LiveSignal liveSignal, int pid) {
        // Compares the signal's own number with the pid from SignalRecover2.getPid shifted by
        // offsetSignalNo; for pid 7 the target is 360020007, and a match reports 36002 in place of
        // the page model value.
        if (liveSignal.sign_no == offsetSignalNo(SignalRecover2.getPid(liveSignal))) {
            return 36002;
        }
        return pid;
    }

    /**
     * Adds 360020000 to the given number, for example 3 becomes 360020003.
     */
    public static int offsetSignalNo(int sigNo) {
        return 360020000 + sigNo;
    }

    /**
     * A signal counts as traceable when its traceId has text after trimming, or failing that when
     * TraceIdChecker finds a trace id inside its data; null signals never count.
     */
    public static boolean isTraceable(LiveSignal liveSignal) {
        if (liveSignal == null) {
            return false;
        }

        // Trimming makes a traceId of only spaces count as missing, so the data check decides.
        String traceId = liveSignal.traceId == null ? "" : liveSignal.traceId.trim();
        if (!TextUtils.isEmpty(traceId)) {
            return true;
        }
        if (TraceIdChecker.hasTraceId(liveSignal.data)) {
            return true;
        }
        return false;
    }

    /**
     * Adds a "tracePoint" object with the signal's trace id, number, message type and any extras
     * to the given JSON and returns that same object; a null result is replaced by a new object,
     * and a null signal leaves the result unchanged.
     */
    public static JSONObject attachTracePoint(JSONObject result, LiveSignal liveSignal) {
        if (result == null) {
            result = new JSONObject();
        }
        if (liveSignal != null) {
            JSONObject tracePoint = new JSONObject();
            try {
                tracePoint.put("traceId", liveSignal.traceId);
                tracePoint.put("sigNo", liveSignal.sign_no);
                tracePoint.put("smt", SignalRecover2.getSmtType(liveSignal));
                Map<String, Object> extra = liveSignal.getAllExtra();
                // An empty or null extras map is left out instead of writing an empty object.
                if (extra != null && !extra.isEmpty()) {
                    tracePoint.put("extra", new JSONObject(extra));
                }

                result.put("tracePoint", tracePoint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Watches the signal stream to find signals for an interaction whose container was closed by
     * hand and records code 99 for them. It keeps the last interaction id and signal time between
     * calls, and the room view model's manualClosedState is the shared closed flag.
     */
    public static class ManualCloseInterceptor implements SignalInterceptor {

        private long lastSignalTime;
        private long lastInteractId;
        private boolean manuallyClosed;
        private WeakReference<FragmentActivity> activityRef;

        /**
         * Registers a lifecycle watcher on the application so that this interceptor's state is
         * cleared when the activity is destroyed; only weak references to the activity and this
         * object are held.
         */
        public ManualCloseInterceptor(FragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
            LiveContext.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher(activity, this));
        }

        @Override
        public boolean intercept(LiveSignal model) {
            long interactId = SignalRecover2.getInteractId(model);
            boolean stateReset = false;
            // && binds tighter than ||, so the state resets when a nonzero interaction id differs
            // from the last one, or when a nonzero time is earlier than the last signal time; for
            // example time 50 after 80 resets even for the same interaction.
            if (interactId != 0 && interactId != lastInteractId || 0 != model.time && model.time < lastSignalTime) {
                // 新的互动题信令或信令时间回退，重置手动关闭状态
                try {
                    // The reset happens only while the activity is still reachable; otherwise
                    // stateReset stays false.
                    if (activityRef != null && activityRef.get() != null) {
                        stateReset = true;
                        MutableLiveData<Boolean> closedState =
                                LivingRoomViewModel.get(activityRef.get()).manualClosedState;
                        this.manuallyClosed = false;
                        // postValue delivers the false later on the main thread, so the read below
                        // is skipped after a reset to avoid picking up the old true.
                        closedState.postValue(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            boolean currentClosedStatus = this.manuallyClosed;
            if (!stateReset) {
                try {
                    // A null LiveData value or a failing view model lookup throws before
                    // assignment, so the status stays at the last stored flag.
                    currentClosedStatus = activityRef != null && activityRef.get() != null
                            && LivingRoomViewModel.get(activityRef.get()).manualClosedState.getValue().booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.manuallyClosed = currentClosedStatus;
            com.syronix.airclass.live.plugin.lcs.log.SignalLogger.debug("ContainerClose_M",
                    "interactId= " + lastInteractId + " , 是否手动关闭状态= " + currentClosedStatus);

            // Only a signal for the same nonzero interaction as the previous one can be traced as
            // manually closed; the first signal of a new interaction has just reset the flag.
            if (0 != interactId && interactId == lastInteractId && this.manuallyClosed) {
                // 当前互动题容器已经手动关闭
                com.syronix.airclass.live.plugin.lcs.log.SignalLogger.debug("ContainerClose_M",
                        "互动题容器已经被手动关闭, interactId= " + interactId);
                traceManualClosed(model);
            }

            // An id of zero keeps the last known interaction, so signals without an id do not
            // break the match for later ones.
            if (0 != interactId) {
                this.lastInteractId = interactId;
            }

            // Updated on every signal, including a time of zero, which the rollback check then
            // ignores.
            this.lastSignalTime = model.time;

            return false;
        }

        /**
         * Clears the interceptor's state and the shared dedup keys when the watched activity is
         * destroyed, then removes itself from the application callbacks.
         */
        public static class ActivityLifecycleWatcher extends ActivityCallbacksAdapter {

            private WeakReference<ManualCloseInterceptor> watcherRef;
            private WeakReference<FragmentActivity> activityRef;

            public ActivityLifecycleWatcher(FragmentActivity activity, ManualCloseInterceptor listener) {
                activityRef = new WeakReference<>(activity);
                watcherRef = new WeakReference<>(listener);

                // Creating a watcher clears the shared lastTraceTime.
                lastTraceTime = 0;
            }

            @Override
            public void onLifecycleEvent() {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);

                // Destroy callbacks arrive for every activity in the app, so all but the watched
                // one are ignored.
                if (activityRef == null || activity != activityRef.get()) {
                    return;
                }

                // Unregistering here lets the application stop holding this watcher once its
                // activity is gone.
                LiveContext.getApplication().unregisterActivityLifecycleCallbacks(this);

                // The interceptor may already be collected, in which case only the shared key list
                // is cleared.
                if (watcherRef != null && watcherRef.get() != null) {
                    watcherRef.get().lastSignalTime = 0 ;
                    watcherRef.get().lastInteractId = 0;
                    watcherRef.get().manuallyClosed = false;

                    lastTraceTime = 0;
                }
                try {
                    // Clearing the keys means signals seen again in a later session are reported
                    // rather than treated as repeats.
                    recentTraceKeys.clear();
                } catch (Exception ignored) {

                }
                com.syronix.airclass.live.plugin.lcs.log.SignalLogger.debug("ContainerClose_M", "退出 ");
            }

        }
    }

    /**
     * Sends one SIGNAL_TRACE event whose fields are given as alternating key and value strings, so
     * each key must stay paired with its value.
     */
    private static void reportSignalStats(final int sigNo,
                                          final int signalCode,
                                          final String traceId,
                                          final int smt,
                                          final boolean isFromNa,
                                          final long interactId,
                                          final String scenesTag,
                                          final int sdkVersion,
                                          final long packId) {

        try {
            // t is the wall-clock time of the report, ro carries the trace code, na is "2" for
            // native-sourced reports and "1" otherwise, and sig_id carries the package id.
            EventTracker2.report(EventType.SIGNAL_TRACE,
                new String[] {
                    "mg", String.valueOf(sigNo),
                    "t", String.valueOf(System.currentTimeMillis()),
                    "sp", "Android",
                    "ro", String.valueOf(signalCode),
                    "smt", String.valueOf(smt),
                    "trd", traceId,
                    "na", isFromNa ? "2" : "1",
                    "interactId", String.valueOf(interactId),
                    "sig_eb", scenesTag,
                    "lcsSdkV", String.valueOf(sdkVersion),
                    "sig_id", String.valueOf(packId),
                });
        } catch (Exception e) {
            // A reporting failure is only printed and does not stop the ApmLogger step in
            // traceSignalEvent.
            e.printStackTrace();
        }

    }

    /**
     * 端间链路上消息追踪问题 追踪ID
     */
    public enum SignalTraceCode {
        /**
         * 消息arrive in NA
         */
        Signal_Arrive_Na(2, "消息触达端"),

        /**
         * fe容器消息被consumed
         */
        FeSignal_Consumed(3, "Fe容器执行消息成功"),

        /**
         * 消息arrive in fe容器
         */
        Signal_Arrive_Fe(4, "消息到达Fe端容器"),

        /**
         * 消息arrive in NA-RTC
         */
        RTC_2_NaLayer(5, "消息触达端-流媒体消息"),

        /**
         * 消息arrive in fe 容器
         */
        @Deprecated
        Signal_2_FeContainer(6, "消息准备由课件容器向fe|cocos容器透传"),
        /**
         * Used by the web container arrival methods in place of the deprecated code 6.
         */
        Signal_2_FeContainer_V2(16, "消息扔到容器模块"),


        /**
         * 消息arrive in NA-长链接
         */
        LCS_2_NaLayer(7, "消息触达端-长链接消息"),

        /**
         * Set for signals whose originFrom is -1.
         */
        LocalFile_2_NaLayer(11, "消息触达端-本地信令文件消息"),

        /**
         * Set for signals whose originFrom is 6.
         */
        LocalAIFile_2_NaLayer(12, "消息触达端-AI课本地信令文件消息"),

        /**
         * 消息arrive in 端NA容器
         */
        NaSignal_2_NaContainer(8, "消息触达端业务容器，准备消费"),

        /**
         * 端业务容器消息被consumed
         */
        NaSignal_Consumed(9, "信息被端业务容器消费完毕"),

        /**
         * 翻页
         */
        FlipPage_2_NaContainer(10, "翻页信令触达na容器层"),

        /**
         * Cocos容器异常, 信令无法被消费
         */
        Container_Cocos_Wrong(98, "Cocos容器异常，信令无法被消费"),

        /**
         * 容器被人为关闭, 信令无法被消费
         */
        Container_beClosed_byManual(99, "容器被人为关闭，信令无法被消费"),

        /**
         * 信令号错乱
         */
        Signal_order_error(100, "信令号错乱");

        /**
         * Sent as the ro field in every report and used as part of the dedup key, so changing a
         * value changes both.
         */
        public int code;
        public String desc;

        SignalTraceCode(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }
}
