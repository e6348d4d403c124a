/*
 * Room-level front end to the shared signal dispatcher, held as a single static instance. init
 * replaces that instance and calls setup, which configures the underlying dispatcher: filtering
 * and interception are switched on, four interceptors are attached, and the long connection is
 * opened with ids taken from a RoomTimestamps. The dispatch methods then set each signal's from
 * code by where the signal came from and pass it on. release clears the registered consumers and
 * drops the instance, and stop only closes the connection. Most methods consult the Robust
 * PatchProxy first and return a patched result when one is registered.
 */
package com.dradenor.yike.screen.dispatch;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.signal.SignalMessage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.common.LiveLogReporter;
import com.syronix.airclass.live.h5.H5Bridge;
import com.syronix.airclass.live.monitor.SignalMonitor;
import com.syronix.airclass.live.plugin.lcs.LcsSignal;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.syronix.airclass.live.plugin.lcs.interceptor.SignalInterceptor;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.screen.LiveRoomPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RoomMessageDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logger shared by the static methods and by the interceptors built in setup.
     */
    public static Logger logger = new Logger("RoomMessageDispatcher", true);

    public static final String tag = RoomMessageDispatcher.class.getSimpleName();

    private static RoomMessageDispatcher instance;
    /**
     * Taken from SignalMessageDispatcher.getInstance() as each RoomMessageDispatcher is
     * constructed. release clears its consumers through this reference.
     */
    private SignalMessageDispatcher signalDispatcher = SignalMessageDispatcher.getInstance();
    /**
     * Set only by setup. The H5 interceptor reads it on each signal, so it must be set before
     * startLcs runs.
     */
    private RoomTimestamps timestamps;

    private RoomMessageDispatcher() {
    }

    /**
     * Creates an instance lazily when init has not run. An instance made here never goes through
     * setup, so no interceptors are attached and timestamps stays null.
     */
    public static RoomMessageDispatcher getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51690, new Class[0], RoomMessageDispatcher.class);
        if (proxy.isSupported) {
            return (RoomMessageDispatcher) proxy.result;
        }
        if (instance == null) {
            instance = new RoomMessageDispatcher();
        }
        return instance;
    }

    /**
     * Always builds a fresh instance, even when one exists, and logs the previous one first. The
     * old instance's consumers are cleared only by release.
     */
    public static void init(RoomTimestamps stamps, H5PluginController pluginController) {
        if (PatchProxy.proxy(new Object[]{stamps, pluginController}, null, changeQuickRedirect, true, 51691, new Class[]{RoomTimestamps.class, H5PluginController.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e(tag, "init = " + instance);
        instance = new RoomMessageDispatcher();
        instance.setup(stamps, pluginController);
    }

    private void setup(RoomTimestamps stamps, H5PluginController pluginController) {
        if (PatchProxy.proxy(new Object[]{stamps, pluginController}, this, changeQuickRedirect, false, 51692, new Class[]{RoomTimestamps.class, H5PluginController.class}, Void.TYPE).isSupported) {
            return;
        }
        timestamps = stamps;

        // ConnectInfo is filled from the timestamps: courseId from startTime, classId from
        // offsetTime, lessonId from endTime, liveRoomId from serverTime. role and multiMic are
        // fixed at 2 and 1.
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.courseId = stamps.startTime;
        connectInfo.classId = stamps.offsetTime;
        connectInfo.lessonId = stamps.endTime;
        connectInfo.liveRoomId = stamps.serverTime;
        connectInfo.role = 2;
        connectInfo.multiMic = 1;

        // Both switches are turned on before the interceptors are added. The interceptors are
        // added in this order: the tracking filter, then logging and monitoring, then consumer
        // registration, then the H5 bridge.
        signalDispatcher
                .setFilterEnabled(true)
                .setInterceptorEnabled(true)
                .addInterceptor(new SignalDelayFilter(stamps.startTime, stamps.endTime))
                .addInterceptor(new SignalInterceptor() {
                    // Debug builds log the signal's number and origin. Every build records the
                    // signal in SignalMonitor, which is called even when message is null. The
                    // method always returns false.
                    @Override
                    public boolean intercept(LiveSignal message) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 51697, new Class[]{LiveSignal.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return (boolean) proxy.result;
                        }
                        if (message != null && AppContextHolder.isDebug()) {
                            Log.v("Signal-Interceptor", message.sign_no + " , " + message.originFrom
                                    + " , " + message.from + " , ");
                        }
                        SignalMonitor.record(message);
                        return false;
                    }
                })
                .addInterceptor(new SignalInterceptor() {
                    @Override
                    public boolean intercept(LiveSignal message) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 51696, new Class[]{LiveSignal.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return (boolean) proxy.result;
                        }
                        // When no consumer is registered yet for the signal's number, the current
                        // activity's LiveRoomPresenter is asked to create the plugin for it.
                        // Nothing happens when the activity is not a LiveBaseActivity or has no
                        // such presenter. The method always returns false.
                        if (!signalDispatcher.hasConsumer(message.sign_no)) {
                            logger.d("intercept", "申请注册消费者");
                            Activity activity = LiveContext.getCurrentActivity();
                            if (activity instanceof LiveBaseActivity) {
                                LiveRoomPresenter presenter = ((LiveBaseActivity) activity).getPresenterByClass(LiveRoomPresenter.class);
                                if (presenter != null) {
                                    presenter.initPlugin(message.sign_no);
                                }
                            }
                        }
                        return false;
                    }
                })
                .addInterceptor(new SignalInterceptor() {
                    // A callback that returns false for every signal, handed to H5Bridge with each
                    // call.
                    private H5Bridge.SignalCallback h5Callback = new H5Bridge.SignalCallback() {
                        @Override
                        public boolean onSignal(LiveSignal liveSignal) {
                            return false;
                        }
                    };

                    @Override
                    public boolean intercept(LiveSignal message) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 51695, new Class[]{LiveSignal.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return (boolean) proxy.result;
                        }
                        // This interceptor's result comes from H5Bridge, so unlike the other three
                        // it may return true. The weak reference lets the plugin controller be
                        // garbage-collected even while the bridge holds the reference.
                        return H5Bridge.getInstance().handleSignal(new WeakReference<H5PluginController>(pluginController), message,
                                timestamps.startTime, timestamps.endTime, timestamps.offsetTime, h5Callback);
                    }
                });

        // The connection is started last, once every interceptor is attached.
        signalDispatcher.startLcs(connectInfo);
    }

    /**
     * Does nothing when no instance exists. Otherwise it clears the consumers and nulls the
     * instance, so the next getInstance makes a bare, un-setup instance.
     */
    public static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e(tag, "release = " + instance);
        RoomMessageDispatcher dispatcher = instance;
        if (dispatcher == null) return;

        dispatcher.signalDispatcher.clearConsumers();
        instance = null;
    }

    @Deprecated
    public void registerListener(int sigNo, final boolean enableFilter, final SignalConsumer listener) {
        signalDispatcher.registerConsumer(sigNo, enableFilter, listener);
    }

    /**
     * FROM_LCS gives from = 1 and FROM_SCS gives from = 2. Any other source leaves the signal's
     * existing from value unchanged.
     */
    @Deprecated
    public void dispatchSignal(final LiveSignal liveSignal, final LcsSignal lcsSignal) {
        if (lcsSignal == LcsSignal.FROM_LCS) {
            liveSignal.from = 1;
        } else if (lcsSignal == LcsSignal.FROM_SCS) {
            liveSignal.from = 2;
        }

        signalDispatcher.dispatchSignal(liveSignal);
    }

    /**
     * Every signal in the raw list is dispatched with source code 2.
     */
    @Deprecated
    public void dispatchSignals(List jsonArray) {
        signalDispatcher.dispatchJsonSignals(jsonArray, 2);
    }

    /**
     * Wraps the one JSON string in a single-element list. The source maps as LCS to 1 and SCS to
     * 2; any other value also falls back to 1, unlike dispatchSignal.
     */
    @Deprecated
    public final void dispatchSignalNo(final String jsonObject, final LcsSignal lcsSignal) {
        List<String> jsonArray = new ArrayList<String>(1);
        jsonArray.add(jsonObject);

        int from = lcsSignal == LcsSignal.FROM_LCS ? 1
                : (lcsSignal == LcsSignal.FROM_SCS ? 2 : 1);

        signalDispatcher.dispatchJsonSignals(jsonArray, from);
    }

    /** A signal built from its number and data only (the debug panel's). */
    public void dispatchSignalFrom(SignalMessage message, int from) {
        // Only the number and data are copied; every other LiveSignal field keeps its default
        // before the signal is handed to the LiveSignal overload.
        LiveSignal signal = new LiveSignal();
        signal.sign_no = message.sign_no;
        signal.data = message.data;
        dispatchSignalFrom(signal, from);
    }

    /**
     * The incoming code is remapped before dispatch: 3 stays 3, 1 stays 1, 2 becomes 5, and any
     * other code leaves signal.from as it was.
     */
    @Deprecated
    public void dispatchSignalFrom(LiveSignal signal, int from) {
        // For code 2 only, a signal whose number LiveLogReporter classes as a silent error code is
        // reported as delayed, using its msg_id, before it is dispatched.
        if (from == 2 && LiveLogReporter.isSilentErrorCode(signal.sign_no)) {
            LiveLogReporter.reportDelayReceived(signal.sign_no, signal.msg_id);
        }

        if (from == 3) {
            signal.from = 3;
        } else if (from == 1) {
            signal.from = 1;
        } else if (from == 2) {
            signal.from = 5;
        }

        signalDispatcher.dispatchSignal(signal);
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51694, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        return super.toString();
    }

    /**
     * No further signal arrives for the room: the long connection is closed. The consumers stay
     * registered until release().
     */
    public void stop() {
        com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags.LcsSender.stop();
    }

    @Deprecated
    public void onEnter() {
    }

    @Deprecated
    public void onLeave() {
    }

    /**
     * Interceptor that records tracking events and always returns false, so it never ends a
     * signal's handling by its own result.
     */
    public static class SignalDelayFilter implements SignalInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ArrayList<Integer> signalNos;
        private long courseId;
        private long lessonId;

        /**
         * setup passes stamps.startTime and stamps.endTime as the course and lesson ids.
         */
        public SignalDelayFilter(long couserId, long lesId) {
            signalNos = new ArrayList<Integer>();
            this.courseId = couserId;
            this.lessonId = lesId;
            signalNos.add(31031);
            signalNos.add(31025);
            signalNos.add(31044);
            signalNos.add(15008);
            signalNos.add(51000);
            signalNos.add(51004);
        }

        @Override
        public boolean intercept(LiveSignal message) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 51698, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            // 只为未延迟执行的 15003 / 15011 信令上报埋点
            if (message != null && !message.isExecuteDelayed()) {
                int signNo = message.sign_no;
                if (signNo != 15003 && signNo != 15011) {
                    return false;
                }
                // The event carries the signal number and the stored course and lesson ids, with
                // an empty interact_id and linkSource "0".
                EventTracker2.track(EventType.SIGNAL_TRACE, new String[]{"sig_no", "" + signNo,
                        "courseID", "" + courseId, "lessonID", "" + lessonId, "interact_id", "", "linkSource", "0"});
            }
            return false;
        }
    }

}
