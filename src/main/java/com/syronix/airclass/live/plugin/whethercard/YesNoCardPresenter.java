/*
 * Owns one card view, chooses its class by plugin type, and keeps the current question type and id
 * that the parser sets. Show, hide, rate and listener calls all go through ensureCardView, so the
 * card is rebuilt after release and the last listener is put back on it. submitAnswer sends the
 * given yes or no answer to the server and keeps the request so release can cancel it. Success
 * pauses the card, while failure shows a toast and calls the card's onDetach.
 */
package com.syronix.airclass.live.plugin.whethercard;

import android.text.TextUtils;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Lessonyesnosubmit;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.common.report.LiveCardLogger;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.whethercard.contract.WhetherCardListener;
import com.syronix.airclass.live.plugin.whethercard.contract.YesNoCardContract;
import com.syronix.airclass.live.plugin.whethercard.math.MathYesNoCard;
import com.syronix.airclass.live.plugin.whethercard.view.WhetherCardView;

public class YesNoCardPresenter implements YesNoCardContract {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity liveActivity;
    private LivePluginData pluginInfo;
    private Request submitRequest;
    /**
     * Read once from the activity's configuration. It stays 0 when the activity is null, which
     * makes isPad return false.
     */
    private int smallestScreenWidthDp;
    public int questionType;
    public long questionId;

    private BaseYesNoCard cardView;
    /**
     * Kept so that a card rebuilt after release gets the same listener back.
     */
    private WhetherCardListener lastCardListener;

    public YesNoCardPresenter(LivePluginData livePluginData, LiveBaseActivity liveBaseActivity) {
        if (liveBaseActivity != null) {
            smallestScreenWidthDp = liveBaseActivity.getResources().getConfiguration().smallestScreenWidthDp;
        }
        this.liveActivity = liveBaseActivity;
        this.pluginInfo = livePluginData;
        // The card is built at once, so its class is settled by the plugin type passed here.
        ensureCardView();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copying the type and id on every show makes the card's shown and error logs use the
        // values from the latest setQuestion.
        ensureCardView();
        cardView.questionType = this.questionType;
        cardView.questionId = this.questionId;
        cardView.showCard();
    }

    @Override
    public void setQuestion(int questionType, long questionId) {
        this.questionType = questionType;
        this.questionId = questionId;
    }

    @Override
    public void updateRates(int yesRate, int noRate) {
        if (PatchProxy.proxy(new Object[]{new Integer(yesRate), new Integer(noRate)}, this, changeQuickRedirect, false, 20132, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ensureCardView();
        // Only card classes that override updateRates use these values; the base version ignores
        // them.
        cardView.updateRates(yesRate, noRate);
    }

    /**
     * Builds the card, and rebuilds it when release() has nulled it, so later calls do not fail on
     * a null card. MATH_LIVE plugins get MathYesNoCard. Every other type gets WhetherCardView,
     * including a null plugin.
     */
    private void ensureCardView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cardView == null) {
            if (pluginInfo != null && pluginInfo.mType == PluginType.MATH_LIVE) {
                cardView = new MathYesNoCard(liveActivity, this);
            } else {
                cardView = new WhetherCardView(liveActivity, this);
            }
            if (pluginInfo != null) {
                cardView.setCourseId(pluginInfo.mCourseId);
                cardView.setLessonId(pluginInfo.mLessonId);
            }
            if (lastCardListener != null) {
                cardView.setCardListener(lastCardListener);
            }
        }
    }

    @Override
    public void hideCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensureCardView();
        cardView.hideCard();
    }

    public void setCardListener(WhetherCardListener cardListener) {
        if (PatchProxy.proxy(new Object[]{cardListener}, this, changeQuickRedirect, false, 20135, new Class[]{WhetherCardListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before ensureCardView, so a card built in that call already gets the listener.
        // The next line sets it on the card again either way.
        this.lastCardListener = cardListener;
        ensureCardView();
        cardView.setCardListener(cardListener);
    }

    @Override
    public LivePluginData getPluginInfo() {
        return this.pluginInfo;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void submitAnswer(long courseId, long lessonId, String answer) {
        int isYes;
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), answer}, this, changeQuickRedirect, false, 20137, new Class[]{Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The start is logged even when the answer is empty, and in that case no request is sent.
        LiveCardLogger.logSubmitStart(this.pluginInfo, this.questionType, this.questionId);

        if (TextUtils.isEmpty(answer)) {
            return;
        }
        // Only the exact string "yes" maps to 1. "no" and any other text map to 0, so "Yes"
        // submits 0.
        if (answer.equals("yes")) {
            isYes = 1;
        }else if (answer.equals("no")) {
            isYes = 0;
        }else {
            isYes = 0;
        }

        // Captured before sending so the error report receives the send time along with the input.
        final long startTime = TimeUtil.getCurrentTime();
        final Lessonyesnosubmit.Input input = Lessonyesnosubmit.Input.buildInput(courseId, lessonId, isYes);
        // The returned request is kept so that release can cancel it. A newer submit overwrites
        // it.
        this.submitRequest = LiveRequestSender.send(LiveContext.getContext(), input, new NetRequest.ResponseListener<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 20140, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveCardLogger.logSubmitSuccess(YesNoCardPresenter.this.pluginInfo, YesNoCardPresenter.this.questionType, YesNoCardPresenter.this.questionId);
                // After release, cardView is null, and a finishing activity is also skipped. In
                // either case, a late response only logs success.
                if (YesNoCardPresenter.this.liveActivity != null && !YesNoCardPresenter.this.liveActivity.isFinishing() && YesNoCardPresenter.this.cardView != null) {
                    YesNoCardPresenter.this.cardView.pauseCard();
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 20141, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When the error or its code is missing, the same constant fallback text is used
                // in both the log and the toast.
                LiveCardLogger.logSubmitFailure(YesNoCardPresenter.this.pluginInfo, YesNoCardPresenter.this.questionType, YesNoCardPresenter.this.questionId, error != null && error.getErrorCode() != null ? error.getErrorCode().getErrorInfo() : "没有获取到提交失败的信息");
                LivePlayReporter.reportRequestError(input.toString(), error, startTime);

                // The toast and onDetach are skipped when the activity is null or finishing.
                // onDetach is also skipped after release has nulled the card.
                if (YesNoCardPresenter.this.liveActivity != null && !YesNoCardPresenter.this.liveActivity.isFinishing()) {
                    ToastUtil.showToast((CharSequence) (error != null && error.getErrorCode() != null ? error.getErrorCode().getErrorInfo() : "没有获取到提交失败的信息"));
                    if (YesNoCardPresenter.this.cardView != null) {
                        YesNoCardPresenter.this.cardView.onDetach();
                    }
                }
            }
        });
    }

    public boolean isPad() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20138, new Class[0],  Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A smallest width of 600dp or more is treated as a tablet
        LegacyLogger.logError("YesNoCardView.isPad=[" + (smallestScreenWidthDp >= 600 ? true : false) + "]");
        return smallestScreenWidthDp >= 600 ? true : false;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Volley does not deliver a response for a cancelled request, so a pending submit cannot
        // call back into the card being torn down.
        if (this.submitRequest != null) {
            this.submitRequest.cancel();
            this.submitRequest = null;
        }
        if (cardView != null) {
            // removeCard detaches the view before the subclass's releaseCard runs.
            cardView.removeCard();
            cardView.releaseCard();
        }
        // Nulling the card makes the next show, hideCard, updateRates or setCardListener build a
        // fresh one.
        cardView = null;
    }

}
