/*
 * Keeps a process-wide wrapper around the SignalMessageDispatcher from getInstance that starts the
 * long connection and routes signals to H5. init replaces the wrapper, stores the MvpMessageConfig
 * and maps its ids onto a ConnectInfo for startLcs. setupInterceptors then appends a chain that
 * injects trace ids, reports interact signals, traces arrivals, copies 36002 signals to
 * H5MessageManager and finally hands each signal to H5MessageDispatcher. Local signals, including
 * media messages, enter through dispatchSignal, which rewrites interact ids from the stored
 * config, so init must come before setupInterceptors and before dispatchSignal does anything.
 */
package com.dradenor.yike.mvp.message;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.config.FastChannelHelper;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.interceptor.SignalInterceptor;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.dot.DotLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.h5.H5MessageDispatcher;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理消息的注册和分发
 */
@Deprecated
public class MvpMessageDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced on every init; a wrapper made lazily by getInstance has no config, so its
     * dispatchSignal drops signals until init runs.
     */
    private static MvpMessageDispatcher instance;

    /**
     * Fetched from SignalMessageDispatcher.getInstance() when each wrapper is built; release
     * clears consumers on it, and setupInterceptors adds its interceptors to it.
     */
    private SignalMessageDispatcher dispatcher = SignalMessageDispatcher.getInstance();
    private MvpMessageConfig config;

    public static Logger logger = new Logger("MvpMessageDispather", true);
    public static final String TAG = MvpMessageDispatcher.class.getSimpleName();

    public static MvpMessageDispatcher getInstance() {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // body; the same guard opens many methods below and works the same way there.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40979, new Class[0], MvpMessageDispatcher.class);
        if (patchProxyResult.isSupported) {
            return (MvpMessageDispatcher) patchProxyResult.result;
        }
        // Lazy creation sets no config, so setupInterceptors on such a wrapper throws when it
        // reads config, and dispatchSignal returns early.
        if (instance == null) {
            instance = new MvpMessageDispatcher();
        }
        return instance;
    }

    public static void init(MvpMessageConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, null, changeQuickRedirect, true, 40980, new Class[]{MvpMessageConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh wrapper is built each time without calling release on the old one, so consumers
        // registered earlier are not cleared here.
        instance = new MvpMessageDispatcher();
        logger.e(TAG, "长链接开始初始化。。。");
        instance.dispatchConfigured(config);
    }

    /** Same as {@link #init(MvpMessageConfig)}: starts dispatching for the room the config names. */
    public static void dispatchSignal(MvpMessageConfig config) {
        init(config);
    }

    /** Same as {@link #onResume()}. */
    public void resume() {
        onResume();
    }

    /**
     * Turns on filtering and interception and appends six interceptors in this order, so the trace
     * id is injected before the later interceptors read data. The ids given to
     * InteractSignalInterceptor are read once, now, while the last interceptor reads config on
     * every signal, so config must already be set.
     */
    public void setupInterceptors(final H5PluginController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 40981, new Class[]{H5PluginController.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatcher
                .setFilterEnabled(true)
                .setInterceptorEnabled(true)
                .addInterceptor(new SignalInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean intercept(LiveSignal signal) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 40992, new Class[]{LiveSignal.class}, Boolean.TYPE);
                        if (patchProxyResult.isSupported) {
                            return ((Boolean) patchProxyResult.result).booleanValue();
                        }
                        // The key is added only when traceId and data are both non-empty and data
                        // lacks the exact text "traceId":"<id>". For example, traceId t1 with data
                        // {"a":1} yields data that also holds traceId t1. The check is textual, so
                        // any other spacing leads to the key being put again with signal.traceId,
                        // and data that is not a JSON object stays unchanged because the exception
                        // is swallowed.
                        if (!TextUtils.isEmpty(signal.traceId) && !TextUtils.isEmpty(signal.data)
                                && !signal.data.trim().contains("\"traceId\":\"" + signal.traceId + "\"")) {
                            try {
                                signal.data = new JSONObject(signal.data).put("traceId", signal.traceId).toString();
                            } catch (Exception ignored) {

                            }
                        }
                        return false;
                    }
                }).addInterceptor(new InteractSignalInterceptor(config.getCourseId(), config.getClassId()))
                .addInterceptor(new SignalInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean intercept(LiveSignal signal) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 40991, new Class[]{LiveSignal.class}, Boolean.TYPE);
                        if (patchProxyResult.isSupported) {
                            return ((Boolean) patchProxyResult.result).booleanValue();
                        }
                        if (null != signal) {
                            DotLogger.log("Signal-Interceptor", signal.sign_no + " , " + signal.originFrom + " , " + signal.from + " , ");
                        }
                        SignalTraceCollector.traceArrivalNaLayer(signal);
                        return false;
                    }
                })
                .addInterceptor(new SignalTraceCollector.ManualCloseInterceptor((FragmentActivity) ComponentServices.ServiceLocator.getInstance().getActivity()))
                .addInterceptor(new SignalInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean intercept(LiveSignal signal) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 40990, new Class[]{LiveSignal.class}, Boolean.TYPE);
                        if (patchProxyResult.isSupported) {
                            return ((Boolean) patchProxyResult.result).booleanValue();
                        }
                        // Sign 36002 is traced on arrival, then copied into H5MessageManager
                        // unless originFrom is 2 and SignalRecover2.getPid gives 112, then traced
                        // as consumed. Both trace calls run even when the copy is skipped, and
                        // other signs pass untouched.
                        if (signal.sign_no == 36002) {
                            SignalTraceCollector.traceNaContainerArrival(signal);

                            if(!(signal.originFrom == 2 && 112 == SignalRecover2.getPid(signal))){
                                H5MessageManager.getInstance().insertLcsModel(signal);
                            }
                            SignalTraceCollector.traceNaConsumed(signal);
                        }
                        return false;
                    }
                })
                .addInterceptor(new SignalInterceptor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean intercept(LiveSignal signal) {
                        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 40989, new Class[]{LiveSignal.class}, Boolean.TYPE);
                        if (patchProxyResult.isSupported) {
                            return ((Boolean) patchProxyResult.result).booleanValue();
                        }
                        // A new WeakReference is made per signal, so this interceptor does not
                        // keep the controller alive. The ids come from this wrapper's config when
                        // each signal arrives, and the H5 dispatcher's boolean becomes the answer
                        // here, unlike the fixed false of the other anonymous interceptors.
                        return H5MessageDispatcher.getInstance()
                                .dispatch(new WeakReference<>(controller),
                                        signal,
                                        config.getCourseId(),
                                        config.getClassId(),
                                        config.getUserId(),
                                        config.getLessonId(),
                                        config.getLiveId());
                    }
                });
    }

    /**
     * Maps config ids onto ConnectInfo under shifted names: userId becomes classId, classId
     * becomes lessonId, lessonId (also written by setGroupId) becomes groupId, liveId becomes
     * roomId and sessionId becomes liveRoomId. role 2 and multiMic 1 are fixed, and the
     * fast-channel flag is looked up from the course and class ids.
     */
    private void dispatchConfigured(MvpMessageConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 40982, new Class[]{MvpMessageConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        this.config = config;
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.courseId = config.getCourseId();
        connectInfo.classId = config.getUserId();
        connectInfo.lessonId = config.getClassId();
        connectInfo.roomId = config.getLiveId();
        connectInfo.groupId = config.getLessonId();;
        connectInfo.liveRoomId = config.getSessionId();
        connectInfo.role = 2;
        connectInfo.multiMic = 1;
        connectInfo.hasFastChannel = FastChannelHelper.hasFastChannel(config.getCourseId(), config.getClassId());
        connectInfo.putExtras(config.extras);
        connectInfo.roomType = config.getRoomType();
        connectInfo.lbpConfig = config.getLbpConfig();
        connectInfo.hdConfig = config.getHdConfig();
        dispatcher.startLcs(connectInfo);
    }

    public static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40983, new Class[0], Void.TYPE).isSupported || null == instance) {
            return;
        }
        // After this the next getInstance builds an unconfigured wrapper, and a second release
        // does nothing because instance is null.
        instance.dispatcher.clearConsumers();
        instance = null;
    }

    public void dispatchVideoMessage(MediaMessage mediaMessage) {
        if (PatchProxy.proxy(new Object[]{mediaMessage}, this, changeQuickRedirect, false, 40984, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Converts the media message with SignalRecover2.toLiveSignal and hands the result to
        // dispatchSignal.
        dispatchSignal(SignalRecover2.toLiveSignal(mediaMessage));
    }

    public void dispatchSignal(LiveSignal signal) {
        // Signals are dropped silently when no config is stored, as on a wrapper made by
        // getInstance before init.
        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 40985, new Class[]{LiveSignal.class}, Void.TYPE).isSupported || null == config || null == dispatcher) {
            return;
        }
        // The interact id is rewritten using the class, course and session ids. The debug print
        // describes the signal argument, while the value returned by replaceInteractId is what
        // gets dispatched.
        LiveSignal replacedSignal = MessageReplaceUtil.replaceInteractId(signal, config.getClassId(), config.getCourseId(), config.getSessionId());
        if (LiveContext.isDebugMode()) {
            SignalLogger.debug("SignalDispatch-Print", SignalRecover2.describeSignal(signal));
        }
        dispatcher.dispatchSignal(replacedSignal);
    }

    /**
     * 设置信令的来源并且分发信令
     */
    @Deprecated
    public void dispatchWithLinkSource(LiveSignal signal, int linkSource) {
        // Maps the link source onto from: 3 stays 3, 1 stays 1, 2 becomes 5, and any other value
        // leaves from as it was. Unlike dispatchSignal, this skips the config check and the
        // interact-id rewrite and goes straight to the dispatcher.
        if (linkSource == 3) {
            signal.from = 3;
        } else {
            if (linkSource == 1) {
                signal.from = 1;
            } else if (linkSource == 2) {
                signal.from = 5;
            }
        }
        dispatcher.dispatchSignal(signal);
    }

    public void dispatchWithFlag(int msgId, boolean retain, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgId), new Byte(retain ? (byte) 1 : (byte) 0), consumer}, this, changeQuickRedirect, false, 40986, new Class[]{Integer.TYPE, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registers the consumer for msgId and passes the retain flag through unchanged; despite
        // the name, nothing is dispatched here.
        dispatcher.registerConsumer(msgId, retain, consumer);
    }

    public void dispatchById(int msgId, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgId), consumer}, this, changeQuickRedirect, false, 40987, new Class[]{Integer.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unregisters the consumer that dispatchWithFlag registered.
        dispatcher.unregisterConsumer(msgId, consumer);
    }

    @Deprecated
    public void dispatchAll(List list) {
        dispatcher.dispatchJsonSignals(list, 1);
    }

    public SignalMessageDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override // java.lang.Object
    public String toString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40988, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return super.toString();
    }

    /**
     * Empty, so resume does nothing either.
     */
    public void onResume() {
    }

    @Deprecated
    public void onPause() {
    }

    /**
     * Reports to EventTracker2 when interact signals 36011 or 36020 arrive; every path returns
     * false. It is built with the config's course and class ids, and the class id is kept in the
     * field named lessonId and reported as lessonID.
     */
    public static class InteractSignalInterceptor implements SignalInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Sign numbers that reportInteractData acts on; any other number returns there at once.
         */
        private ArrayList<Integer> signNos = new ArrayList<>();
        private long courseId;
        private long lessonId;

        public InteractSignalInterceptor(long courseId, long lessonId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            signNos.add(36003);
            signNos.add(51000);
            signNos.add(36002);
            signNos.add(34200);
            signNos.add(36006);
        }

        private void handleInteractSignal(LiveSignal signal) {
            if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 40993, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
                return;
            }
            int signNo = signal.sign_no;
            // linkSource is 2 for 36011 and 1 otherwise, and intercept sends only 36011 and 36020
            // here.
            int linkSource = 1;
            if (signNo == 36011) {
                linkSource = 2;
            }
            String interacId = "";
                ;
            try {
                    JSONObject obj = new JSONObject(signal.data);

                    // The first key found wins, so data {"interactId":"77"} gives 77, and data
                    // holding neither key leaves the id empty.
                    String[] interIdArray = {"interacId", "interactId"};
                    for (String id : interIdArray) {
                        if (obj.has(id)) {
                            interacId = obj.getString(id);
                            break;
                        }
                    }
            } catch (JSONException jSONException) {
                SignalLogger.logger.e("error", jSONException);
            }finally {
                // Sitting in finally, the report is sent even when data is not valid JSON, with an
                // empty interact_id.
                EventTracker2.report(EventType.INTERACT_SIGNAL_ARRIVE, new String[]{"sig_no", signNo + "", "courseID", courseId + "", "lessonID", lessonId + "", "interact_id", interacId, "linkSource", linkSource + ""});

            }


        }

        private void reportInteractData(LiveSignal signal) {
            if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 40994, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
                return;
            }
            int signNo = signal.sign_no;
            if (!signNos.contains(signNo)) {
                return;
            }
            // If data does not parse, obj stays empty, and the opt lookups below fall back to 0
            // and null.
            JSONObject obj = new JSONObject();
            try {
                obj = new JSONObject(signal.data);
            } catch (JSONException jSONException) {
                SignalLogger.logger.e("error", jSONException);
            }
            // A non-zero id from parseShareInteractId, given the stored lessonId, is written under
            // interactid.
            long interactId = MessageReplaceUtil.parseShareInteractId(signal.data, lessonId);
            if (0 != interactId) {
                try {
                    obj.put("interactid", interactId);
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
            }

            int interactType = obj.optInt("optype");
            if (interactType != 3) {
                long startTimeStamp = obj.optLong("startTimeStamp");
                long offsetTime = 0;
                if (startTimeStamp > 0) {
                    long elapsed = TimeUtil.currentTime() - startTimeStamp;
                    // Elapsed time is capped at 60 * 1000, so 10000 stays 10000 while 90000
                    // becomes 60000; a missing or non-positive start leaves it 0.
                    offsetTime = elapsed >= 60 * 1000 ? 60 * 1000 : elapsed;
                }
                long mInteractId = obj.optLong("interactid");
                JSONObject data = obj.optJSONObject("webBudelData");
                int pid = null != data ? data.optInt("pid") : 0;
            }
        }

        @Override
        public boolean intercept(LiveSignal signal) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 40995, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
            // Null signals and those whose isExecuteDelayed is true are passed over without
            // reporting.
            if (null == signal || signal.isExecuteDelayed()) {
                return false;
            }
            int sign_no = signal.sign_no;
            // 36011 and 36020 go only to handleInteractSignal and never reach reportInteractData.
            if (sign_no == 36011
                    || sign_no == 36020) {
                handleInteractSignal(signal);
                return false;
            }
            reportInteractData(signal);
            return false;
        }
    }
}
