/*
 * Wraps one test presenter and forwards show, close, config and lifecycle calls to it. The
 * presenter is chosen when the plugin is built, from the config's type. The live factory builds a
 * math or general live presenter and keeps the listener. The playback factory builds a math or
 * general playback presenter from the playback args and keeps no listener. Each constructor
 * registers the plugin on the event bus so submitSuccess receives type-44 events. onDestroy
 * unregisters it and nulls presenter and params, after which the forwarding methods do nothing.
 */
package com.syronix.airclass.live.plugin.livetest;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.eventbus.EventBusUtil;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.log.LiveLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.common.report.PluginReporter;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.livetest.live.general.LiveGeneralPresenter;
import com.syronix.airclass.live.plugin.livetest.live.math.LiveMathPresenter;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestListener;
import com.syronix.airclass.live.plugin.livetest.model.PlaybackArgs;
import com.syronix.airclass.live.plugin.livetest.playback.PlaybackTestModel;
import com.syronix.airclass.live.plugin.livetest.playback.general.PlaybackGeneralPresenter;
import com.syronix.airclass.live.plugin.livetest.playback.math.PlaybackMathPresenter;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.H5PluginController;
import com.dradenor.json.JsonUtils;

import org.json.JSONObject;

public class LiveTestEntryPlugin extends BasePluginPresenter {
    /**
     * Static hook passed to PatchProxy.proxy at the start of every method; when the proxy reports
     * isSupported, the method returns at once (or returns the proxy's result) instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveTestPresenter presenter;
    private LiveTestConfig params;
    /**
     * Only the live constructor sets this; in a playback plugin it stays null, so submitSuccess
     * and closeTest skip listener.onClose.
     */
    private LiveTestListener listener;

    public static LiveTestEntryPlugin createLive(LiveTestConfig params, LiveTestListener listener,
            H5PluginController controller) {
        // For example, if the proxy reports isSupported, its result is cast and returned and no
        // new plugin is constructed.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params, listener, controller}, null,
                changeQuickRedirect, true, 19065,
                new Class[]{LiveTestConfig.class, LiveTestListener.class, H5PluginController.class},
                LiveTestEntryPlugin.class);
        if (result.isSupported) {
            return (LiveTestEntryPlugin) result.result;
        }
        return new LiveTestEntryPlugin(params, listener, controller);
    }

    public void dispatchConfig(H5PluginConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19066,
                new Class[]{H5PluginConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // The presenter is null after onDestroy, so a config arriving late is dropped silently.
        if (presenter != null) {
            presenter.onConfig(config);
        }
    }

    /**
     * Runs on the main thread for bus events of type 44. It reports the submission under the
     * plugin's current messageType and messageId, lets the presenter react first, then asks the
     * listener to close the entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, type = 44)
    public void submitSuccess(EventBusUtil.LoginRefreshEvent<String> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 19067,
                new Class[]{EventBusUtil.LoginRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveLogger.log("liveTest submitSuccess \u5802\u5802\u6d4b\u63d0\u4ea4\u6210\u529f");
        PluginReporter.reportInfo(params, messageType, this.messageId, "fe\u901a\u77e5\u7aef\u5802\u5802\u6d4b\u63d0\u4ea4\u6210\u529f");
        if (presenter != null) {
            presenter.onSubmit();
        }
        if (listener != null) {
            listener.onClose();
        }
    }

    public static LiveTestEntryPlugin createPlayback(LiveTestConfig params, PlaybackArgs args,
            H5PluginController controller) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params, args, controller}, null,
                changeQuickRedirect, true, 19068,
                new Class[]{LiveTestConfig.class, PlaybackArgs.class, H5PluginController.class},
                LiveTestEntryPlugin.class);
        if (result.isSupported) {
            return (LiveTestEntryPlugin) result.result;
        }
        return new LiveTestEntryPlugin(params, args, controller);
    }

    /**
     * params must be non-null because its activity is read before anything else; any type other
     * than MATH_LIVE gets the general live presenter, and only the math presenter is given the
     * controller.
     */
    private LiveTestEntryPlugin(LiveTestConfig params,
            LiveTestListener listener, H5PluginController controller) {
        super(params.mActivity);
        this.params = params;
        this.listener = listener;
        if (params.mType == PluginType.MATH_LIVE) {
            this.presenter = new LiveMathPresenter(params, listener, controller);
        } else {
            this.presenter = new LiveGeneralPresenter(params, listener);
        }
        // Registration is paired with the unregister call in onDestroy; without it submitSuccess
        // would never be called.
        EventBusUtil.Registry.register(this);
    }

    private LiveTestEntryPlugin(LiveTestConfig params,
            PlaybackArgs args, H5PluginController controller) {
        super(params.mActivity);
        this.params = params;
        // Any type other than MATH_PLAY_BACK falls through to the general playback presenter,
        // which is built without the controller.
        if (params.mType == PluginType.MATH_PLAY_BACK) {
            this.presenter = new PlaybackMathPresenter(
                    params, args, controller);
        } else {
            this.presenter = new PlaybackGeneralPresenter(
                    params, args);
        }
        EventBusUtil.Registry.register(this);
    }

    /**
     * Entry point for the open signals handled by LiveTestMessageReceiver. The signal's id and
     * type are copied onto the presenter before show so its own reports carry them. A missing
     * presenter is reported as an error instead of being ignored.
     */
    public void showLive(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19069, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveLogger.log("liveTest show \u957f\u8fde\u63a5\uff0c\u5802\u5802\u6d4b\u5c55\u793a data [ " + data + " ]");
        if (presenter != null) {
            presenter.messageId = this.messageId;
            presenter.messageType = this.messageType;
            presenter.show(data);
        } else {
            PluginReporter.reportError(params, messageType, this.messageId, "\u4ece\u957f\u8fde\u63a5\u8fc7\u6765\uff0c\u5c55\u793a\u5802\u5802\u6d4b\u5165\u53e3\u5931\u8d25\uff08presenter=null\uff09");
        }
    }

    /**
     * Unlike showLive, this copies no message id or type and reports nothing when the presenter is
     * null.
     */
    public void showExam(Lessonstatus.ExamInfo examInfo) {
        if (PatchProxy.proxy(new Object[]{examInfo}, this, changeQuickRedirect, false, 19070,
                new Class[]{Lessonstatus.ExamInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveLogger.log("liveTest show \u77ed\u8fde\u63a5\uff0c\u5802\u5802\u6d4b\u5c55\u793a data [ " + JsonUtils.toJson(examInfo) + " ]");
        if (presenter != null) {
            presenter.show(examInfo);
        }
    }

    public void showPlaybackData(PlaybackTestModel.PlaybackInfo data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19071,
                new Class[]{PlaybackTestModel.PlaybackInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.show(data);
        }
    }

    public void showReplay(Videomap.ExerciseNewListItem exerciseNewList) {
        if (PatchProxy.proxy(new Object[]{exerciseNewList}, this, changeQuickRedirect, false, 19072,
                new Class[]{Videomap.ExerciseNewListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveLogger.log("liveTest show \u56de\u653e\uff0c\u5802\u5802\u6d4b\u5c55\u793a data [ " + exerciseNewList + " ]");
        if (presenter != null) {
            presenter.show(exerciseNewList);
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19074, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onShow();
            LegacyTrackLog.trackEvent(EventType.LiveTest.SHOW);
        }
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.resume();
        }
    }

    /**
     * Copies the current signal's id and type onto the presenter, closes it, then notifies the
     * listener if one exists; the receiver clears the plugin's id and type to 0 right after this
     * returns.
     */
    public void closeTest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.messageType = this.messageType;
            presenter.messageId = this.messageId;
            presenter.onClose();
            if (listener != null) {
                listener.onClose();
            }
        } else {
            PluginReporter.reportError(params, messageType, this.messageId, "\u957f\u8fde\u63a5\u8fc7\u6765\u5173\u95ed\u5802\u5802\u6d4b\u7684\u65f6\u5019\uff0c\u51fa\u73b0\u9519\u8bef\uff08presenter=null\uff09", true);
        }
    }

    /**
     * Returns null once onDestroy has run.
     */
    public LiveTestConfig getParams() {
        return params;
    }

    @Override // com.syronix.airclass.live.plugin.base.BasePluginPresenter
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override // com.syronix.airclass.live.plugin.base.BasePluginPresenter
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override // com.syronix.airclass.live.plugin.base.BasePluginPresenter
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregistering first stops submitSuccess from arriving while or after the presenter is
        // torn down.
        EventBusUtil.Registry.unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
            // Clearing the reference turns every later forwarding call into a no-op through the
            // null checks.
            presenter = null;
        }
        params = null;
    }
}
