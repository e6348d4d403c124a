/*
 * Turns classroom answer events and private-chat or distance signals into attention warnings,
 * shows them in a toast view and reports them. The constructor loads the per-lesson
 * IntelligentConcernManager and routes its answer callback into handleQuestion; loadConfig fetches
 * rule configuration over HTTP only when the manager reports a changed URL. Every warning path
 * calls the manager, and a non-null ConcernWarnInfo goes to the toast and then to ConcernReporter
 * through applyRule. setToastView must be called before any warning is shown, and onDestroy stops
 * the manager, the toast and the request queue.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ConcernWarnInfo;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.ExerciseStatus;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.TeacherConcernPlugin;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter.ConcernReporter;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.reporter.IntelligentConcernManager;

public class IntelligentConcernPlugin extends PluginPresenterV2 {
    /**
     * Lesson context given at construction; loadConfig treats null here as "not ready" and skips
     * the fetch.
     */
    private TeacherConcernPlugin concernContext;
    private RequestQueue requestQueue;
    private IntelligentConcernManager concernManager;
    private Logger logger = new Logger("IntelligentConcern", true);
    /**
     * Optional host that supplies the AI version string stamped on reports; null yields an empty
     * version.
     */
    private IntelligentConcernApi host;
    private IntelligentConcernToastView toastView;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The manager is loaded before the answer listener is attached, and the Volley queue is
     * created last; loadConfig must not run until construction has finished.
     */
    public IntelligentConcernPlugin(TeacherConcernPlugin teacher, IntelligentConcernApi api) {
        super(teacher.activity);
        host = api;
        concernContext = teacher;
        concernManager = IntelligentConcernManager.getInstance(teacher.lessonId);
        concernManager.load();
        concernManager.setAnswerListener(new IntelligentConcernManager.AnswerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnswer(final ExerciseStatus status) {
                // Each public method first asks PatchProxy whether a hot patch replaces it; when
                // isSupported is true, the original body is skipped entirely.
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 46296, new Class[]{ExerciseStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleQuestion(status);
            }
        });
        requestQueue = Volley.newRequestQueue(teacher.activity);
    }

    public void loadConfig(final String url) {
        // Returns without any request when the lesson context is missing or the URL is null or
        // empty.
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 46285, new Class[]{String.class}, Void.TYPE).isSupported || concernContext == null || TextUtils.isEmpty(url)){
            return;
        }
        // The network fetch only happens when the manager says the URL differs from what it
        // already holds; otherwise the locally stored rules are kept.
        if (concernManager.isConfigChanged(url)) {
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(String config) {
                    if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 46298, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onConfigLoaded(config);
                }

                public void onConfigLoaded(String config) {
                    if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 46297, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An empty response body is ignored, so existing rules are never overwritten
                    // with nothing.
                    if (TextUtils.isEmpty(config)) {
                        return;
                    }
                    logger.e("load_config", config);
                    // The URL is stored together with the body, giving the manager the value it
                    // later checks in isConfigChanged.
                    concernManager.updateConfig(config, url);
                }
            }, new Response.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 46299, new Class[]{VolleyError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("load_config", error);
                }
            });
            requestQueue.add(request);
        } else {
            // The log text says the rule config already exists locally and needs no reload.
            logger.d("load_config", "本地已有规则配置，不需要再加载");
        }
    }

    /**
     * Returns a fresh handler bound to this plugin on each call; attachHandler must be called for
     * it to receive signals.
     */
    public IntelligentConcernMessageHandler createListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46286, new Class[0], IntelligentConcernMessageHandler.class);
        if (result.isSupported) {
            return (IntelligentConcernMessageHandler) result.result;
        }
        return new IntelligentConcernMessageHandler(this);
    }

    public void handleQuestion(ExerciseStatus status) {
        // Ignores answers until the manager reports ready, so events that arrive before the config
        // loads are dropped rather than queued.
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 46287, new Class[]{ExerciseStatus.class}, Void.TYPE).isSupported || concernManager == null || !concernManager.isReady()) {
            return;
        }
        // recordAnswer returns the status to use from here on; only a finished exercise is
        // evaluated, and a null result from onAnswerEnd means no rule fired.
        status = concernManager.recordAnswer(status);
        if (!status.isFinish()) {
            return;
        }
        ConcernWarnInfo warnInfo = concernManager.onAnswerEnd(status);
        if (warnInfo == null) {
            return;
        }
        showRule(warnInfo);
    }


    public void handleReceivedQuestion(ExerciseStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 46288, new Class[]{ExerciseStatus.class}, Void.TYPE).isSupported || concernManager == null || !concernManager.isReady()) {
            return;
        }
        // Unlike handleQuestion, received statuses pass through setDifficulty instead of
        // recordAnswer, and unfinished ones are logged as not completed before returning.
        status = concernManager.setDifficulty(status);
        if (!status.isFinish()) {
            logger.e("recieveMsg", "题目未完成");
            return;
        }
        ConcernWarnInfo warnInfo = concernManager.onAnswerEnd(status);
        if (warnInfo == null) {
            return;
        }
        showRule(warnInfo);
    }


    /**
     * Display and reporting always happen together, toast first, so a shown warning is also
     * reported.
     */
    private void showRule(final ConcernWarnInfo warnInfo) {
        if (PatchProxy.proxy(new Object[]{warnInfo}, this, changeQuickRedirect, false, 46289, new Class[]{ConcernWarnInfo.class}, Void.TYPE).isSupported || warnInfo == null) {
            return;
        }
        toastView.showMessage(warnInfo);
        applyRule(warnInfo);
    }

    private void applyRule(ConcernWarnInfo warnInfo) {
        if (PatchProxy.proxy(new Object[]{warnInfo}, this, changeQuickRedirect, false, 46290, new Class[]{ConcernWarnInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The static version field is overwritten before each report, so every report carries the
        // host's current AI version, or "" without a host.
        ConcernReporter.aiTacticsVersion = host != null ? host.getAiVersion() : "";
        ConcernReporter.reportTactic(warnInfo);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 46291, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // After the superclass teardown, the manager is told it is no longer visible; the elapsed
        // milliseconds of that call are logged.
        super.onDestroy(owner);
        logger.e("onDestroy", "manager exitLive start.......");
        long start = System.currentTimeMillis();
        concernManager.onVisibilityChanged(false);
        logger.e("onDestroy", "manager exitLive end, use time: " + (System.currentTimeMillis() - start + "毫秒"));
        if (toastView != null) {
            toastView.release();
        }
        // Stopping the queue halts Volley's dispatchers, so config requests still waiting in the
        // queue are not processed after destroy.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


    public void applyUserAnswer(String extra) {
        if (PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 46292, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's extra string is attached to the warning only after the manager decides a
        // distance warning applies.
        ConcernWarnInfo warnInfo = concernManager.onDistanceShort();
        if (warnInfo == null) {
            return;
        }
        warnInfo.extra = extra;
        toastView.showMessage(warnInfo);
        applyRule(warnInfo);
    }


    public void loadRuleForQuestion(String questionId, boolean isShowing) {
        // The boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false, alongside its
        // primitive type.
        if (PatchProxy.proxy(new Object[]{questionId, new Byte(isShowing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46293, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The manager decides from the question id and visibility flag whether a private-chat
        // warning is due; null means nothing to show.
        ConcernWarnInfo warnInfo = concernManager.onPrivateChat(questionId, isShowing);
        if (warnInfo == null) {
            return;
        }
        toastView.showMessage(warnInfo);
        applyRule(warnInfo);
    }

    /** Starts taking the attention signals through this handler. */
    public void attachHandler(IntelligentConcernMessageHandler handler) {
        registerSignalConsumer(handler);
    }

    /**
     * Undoes attachHandler; pass the same handler instance that was registered.
     */
    public void detachHandler(IntelligentConcernMessageHandler handler) {
        unregisterSignalConsumer(handler);
    }

    public void setToastView(IntelligentConcernToastView toastView) {
        this.toastView = toastView;
    }


    /**
     * Delegates to the toast view, so setToastView must have been called first.
     */
    public boolean isToastShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46295, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return toastView.isToastShowing();
    }
}
