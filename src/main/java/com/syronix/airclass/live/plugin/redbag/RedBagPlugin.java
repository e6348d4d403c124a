/*
 * Runs one red-bag interaction: it picks a presenter by plugin type, shows or closes the bag when
 * the receiver asks, and claims the reward. When the presenter's callback fires,
 * receiveRedBagScore sends the course and lesson ids to the score endpoint. A response shows the
 * returned comment and score. An error either closes the bag (code 52001) or tells the presenter
 * the claim failed, then shows the error message. The signalType and msgId set by the caller are
 * passed to every log call, so each step can be tied to the signal that started it.
 */
package com.syronix.airclass.live.plugin.redbag;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Coursescorereceiveredenvelope;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.log.LiveCardLogger;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.redbag.model.RedBagConfig;
import com.syronix.airclass.live.plugin.redbag.model.RedBagView;
import com.syronix.airclass.live.plugin.redbag.presenter.LiveLessonRedBagPresenter;
import com.syronix.airclass.live.plugin.redbag.presenter.MathLiveRedBagPresenter;
import com.syronix.airclass.live.plugin.redbag.presenter.RedBagPresenter;

public class RedBagPlugin extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The receiver also reads this for its logging; it supplies the activity, the plugin type and
     * the course and lesson ids.
     */
    RedBagConfig config;
    RedBagView view;
    private RedBagPresenter presenter;

    public RedBagPlugin(RedBagConfig config, RedBagView view) {
        super(config.mActivity);
        this.config = config;
        this.view = view;

        // Only LIVE_LESSON and MATH_LIVE choose a presenter, and setCallback is called on it right
        // after, so the config type must be one of these two.
        if (config.mType == PluginType.LIVE_LESSON) {
            presenter = new LiveLessonRedBagPresenter(getActivity(), view.getPositionView(), config);
        } else if (config.mType == PluginType.MATH_LIVE) {
            presenter = new MathLiveRedBagPresenter(getActivity(), view.getPositionView(), config);
        }

        // The presenter calls back when the user acts on the bag; the Boolean it passes is not
        // read, and every call requests the score.
        presenter.setCallback(new Callback<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Boolean isSuccess) {
                if (PatchProxy.proxy(new Object[]{isSuccess}, this, changeQuickRedirect, false, 19707, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                receiveRedBagScore();
            }
        });
    }

    public void showRedBag(String theme) {
        if (PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, 19702, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ActionLogger.log("LIVE_PACKTE_SHOW", new String[]{"lesson_id", "" + config.mLessonId});
        // The view is prepared first; then the presenter receives the signal stamp and finally the
        // theme to render.
        view.beforeShow();
        presenter.setSignal(signalType, msgId);
        presenter.show(theme);
        LegacyTrackLog.trackEvent("KZ_N51_33_1");
    }

    /**
     * type 1 marks a close that came from the close signal and adds a step-3 log entry; other
     * values close without it. With no presenter, it logs an error and returns.
     */
    public void closeRedBag(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 19703, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (presenter == null) {
            LiveCardLogger.logError(config, signalType, msgId, "关闭红包的时候出现问题", true);
            return;
        }
        presenter.close();
        if (type == 1) {
            LiveCardLogger.logErrorWithStep(config, signalType, msgId, 3, "RedBagPlugin-closeRedBagView-lcs");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Frees the presenter if one was created.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    private void receiveRedBagScore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request carries only the course and lesson ids from config; the result arrives later
        // on one of the two listeners below.
        LiveRequestSender.send(getActivity(), Coursescorereceiveredenvelope.Input.buildInput(config.mCourseId, config.mLessonId), new NetRequest.ResponseListener<Coursescorereceiveredenvelope>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Coursescorereceiveredenvelope coursescorereceiveredenvelope) {
                if (PatchProxy.proxy(new Object[]{coursescorereceiveredenvelope}, this, changeQuickRedirect, false, 19709, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse(coursescorereceiveredenvelope);
            }

            public void handleResponse(Coursescorereceiveredenvelope response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 19708, new Class[]{Coursescorereceiveredenvelope.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response is logged with the signal stamp before the null check, so even an
                // empty reply is recorded.
                LiveCardLogger.logResponse(config, signalType, msgId);

                if (null == response) {
                    return;
                } else {
                    // The score is turned into text by concatenation, e.g. 5 becomes "5", before
                    // it goes to showScore.
                    presenter.showScore(response.scoreInfo.comment, response.scoreInfo.score + "");
                    ActionLogger.log("LIVE_PACKTE_RECEIVE", new String[]{"lesson_id", "" + config.mLessonId});
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 19710, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null error or null error code logs a fixed message and ends in onReceiveFailed
                // with no toast.
                LiveCardLogger.logRequestError(config, signalType, msgId, error == null || error.getErrorCode() == null ? "未获取到点击红包请求失败的原因" : error.getErrorCode().getMessage());
                if (error == null || error.getErrorCode() == null) {
                    presenter.onReceiveFailed();
                    return;
                }
                // Code 52001 closes the bag and every other code calls onReceiveFailed; either way
                // the server's message is then shown as a toast.
                if (error.getErrorCode().getCode() == 52001) {
                    presenter.close();
                } else {
                    presenter.onReceiveFailed();
                }
                ToastUtil.show(error.getErrorCode().getMessage());
            }
        });
    }
}
