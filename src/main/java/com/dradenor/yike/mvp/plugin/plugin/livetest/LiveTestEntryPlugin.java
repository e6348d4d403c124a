/*
 * Entry point for the in-room class test. It owns a LiveTestPlugin presenter and turns signal
 * callbacks from LiveTestSession into presenter calls for show, close, submit and dialog close,
 * each then reporting the signal as consumed to the trace service. show stores the session, lesson
 * and student ids, so the event-bus submit callback can later mark that test answered, and the
 * same ids decide the playback flag on the controller. The presenter follows the lifecycle through
 * resume, pause and destroy. After onDestroy both the presenter and the controller are null, and
 * every presenter call becomes a no-op.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.baidu.homework.eventbus.util.LoginRefreshEvent;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.service.IMvpSignalTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.module.provider.ModuleProvider;
import com.syronix.module.service.config.FeatureConfig;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestView;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.LiveTestPlugin;
import com.dradenor.yike.mvp.plugin.plugin.redbag.InteractAnswerHelper;

import org.json.JSONObject;

/**
 * 直播间课堂学习
 */
public class LiveTestEntryPlugin extends PluginPresenterV2 {

    /**
     * Static hook read by the proxy checks in create and isEnabled; when PatchProxy reports a
     * supported result, that result is returned instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveTestController data;
    private LiveTestPlugin presenter;
    /**
     * Set by show and read by submitSuccess; until the first show they stay 0.
     */
    private long sessionId;
    private long lessonId;
    private long stuId;

    public static LiveTestEntryPlugin create(LiveTestController data, LiveTestView view,
                                             H5PluginController controller) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, view, controller}, null, changeQuickRedirect, true, 46569, new Class[]{LiveTestController.class,
                LiveTestView.class, H5PluginController.class}, LiveTestEntryPlugin.class);
        if (result.isSupported) {
            return (LiveTestEntryPlugin) result.result;
        }
        return new LiveTestEntryPlugin(data, view, controller);
    }

    public static boolean isEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46570, new Class[0], boolean.class);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // Both the feature config and LiveTestPlugin's static flag must be on.
        return ModuleProvider.get(FeatureConfig.class).isEnabled() && LiveTestPlugin.liveTestEnabled;
    }

    private LiveTestEntryPlugin(LiveTestController data, LiveTestView view,
                                H5PluginController controller) {
        super(data.activity);
        this.data = data;
        // Registration here must be matched by onDestroy, which unregisters.
        this.presenter = new LiveTestPlugin(data, view, controller);
        EventBusUtil.register(this);
    }

    /**
     * Handles event type 44 on the main thread. The presenter is told of the submit, then the ids
     * saved by the last show are recorded as answered, even when the presenter is already gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, eventType = 44)
    public void submitSuccess(LoginRefreshEvent<String> event) {
        LegacyLogger.log("liveTest submitSuccess 堂堂测提交成功");
        if (presenter != null) {
            presenter.onSubmitSuccess();
        }
        InteractAnswerHelper.saveAnswered(lessonId, stuId, sessionId);
    }

    public void show(JSONObject obj,
                     long sessionId, long lessonId, long stuId, LiveSignal mMessage) {
        LegacyLogger.log("liveTest show 长连接，堂堂测展示 data [ " + obj + " ]");
        // 保存，用于事件触发时判断
        this.sessionId = sessionId;
        this.lessonId = lessonId;
        this.stuId = stuId;
        // 回看标记
        if (data != null) {
            // Playback is allowed only when this session was already answered, as recorded by
            // submitSuccess, and the flag is set before the presenter gets the data.
            data.setPlaybackEnabled(InteractAnswerHelper.hasAnswered(lessonId, stuId, sessionId));
        }
        if (presenter != null) {
            presenter.setData(obj, sessionId, lessonId, stuId);
            // Trace failures are swallowed so they cannot stop the show, and the signal counts as
            // consumed only when a presenter exists.
            try {
                IMvpSignalTrace signalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                if (signalTrace != null) {
                    signalTrace.onSignalConsumed(mMessage);
                }
            } catch (Exception e) {
            }
        }
        // Shown after setData so that the presenter displays the data just set.
        if (presenter != null) {
            presenter.show();
        }
    }

    public void close(LiveSignal mMessage) {
        if (presenter != null) {
            presenter.close();
            try {
                IMvpSignalTrace signalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                // Unlike show, these paths skip the trace call when no message is given.
                if (signalTrace != null && mMessage != null) {
                    signalTrace.onSignalConsumed(mMessage);
                }
            } catch (Exception e) {
            }
        }
    }

    /** Same as {@link #create}. */
    public static LiveTestEntryPlugin newInstance(LiveTestController data, LiveTestView view,
                                                  H5PluginController controller) {
        return create(data, view, controller);
    }

    /** Lets the test signals reach this plugin through the session. */
    public void registerSession(LiveTestSession session) {
        registerSignalConsumer(session);
    }

    public void unregisterSession(LiveTestSession session) {
        unregisterSignalConsumer(session);
    }

    /** The room keeps consuming signal time while a test page opened from it covers the room. */
    public static boolean isForceConsumeTime() {
        return LiveTestPlugin.testOpened;
    }

    public LiveTestController getData() {
        return data;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // Resume and pause are forwarded only while the presenter is alive.
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Stops event delivery, then releases the presenter once. With presenter and data null,
        // later signal and lifecycle calls skip all presenter work.
        super.onDestroy(owner);
        EventBusUtil.unregister(this);
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        data = null;
    }

    /**
     * A submit signal makes the presenter handle the submit, and the signal is then reported as
     * consumed.
     */
    public void pauseTest(LiveSignal mMessage) {
        if (presenter != null) {
            presenter.handleSubmitSignal();
            try {
                IMvpSignalTrace signalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                if (signalTrace != null && mMessage != null) {
                    signalTrace.onSignalConsumed(mMessage);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The close-popup signal only closes the presenter's dialog, unlike close, which calls
     * presenter.close.
     */
    public void finishTest(LiveSignal mMessage) {
        if (presenter != null) {
            presenter.closeDialog();
            try {
                IMvpSignalTrace signalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
                if (signalTrace != null && mMessage != null) {
                    signalTrace.onSignalConsumed(mMessage);
                }
            } catch (Exception e) {
            }
        }
    }
}
