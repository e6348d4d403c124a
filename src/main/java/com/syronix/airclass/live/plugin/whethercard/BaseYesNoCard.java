/*
 * Base class for a yes/no answer card that a YesNoCardPresenter builds and drives. Subclasses
 * supply initCard, hideCard and releaseCard, and showCard wraps initCard with activity checks,
 * listener and callback notices, and show logging. The presenter sets questionType and questionId
 * before each show, and those values label the shown and error logs. pauseCard, attachView and
 * detachView only relay events to the optional WhetherCardListener and YesNoCardCallback, and each
 * relay is skipped when its receiver is null.
 */
package com.syronix.airclass.live.plugin.whethercard;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.report.LiveCardLogger;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.plugin.whethercard.callback.YesNoCardCallback;
import com.syronix.airclass.live.plugin.whethercard.contract.WhetherCardListener;

public abstract class BaseYesNoCard {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected LiveBaseActivity activity;
    protected ViewGroup container;
    protected View rootView;
    protected WhetherCardListener cardListener;
    protected YesNoCardPresenter presenter;
    /**
     * The presenter writes questionId and questionType just before showCard. The parser supplies
     * them, with the signal number as the type and the message id as the id.
     */
    public long questionId;
    public int questionType;
    protected YesNoCardCallback cardCallback;

    protected long courseId;
    protected long lessonId;

    public BaseYesNoCard(LiveBaseActivity liveBaseActivity, YesNoCardPresenter presenter) {
        this.activity = liveBaseActivity;
        this.presenter = presenter;
    }

    public void setCardListener(WhetherCardListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public abstract void initCard();

    public abstract void hideCard();

    public abstract void releaseCard();

    /**
     * Empty by default, so a card class that does not override it ignores the rate updates the
     * presenter forwards.
     */
    public void updateRates(int yes, int no) {
    }

    public void showCard() {
        // When a loaded Robust patch reports the call as supported, the patched code has already
        // run and this body is skipped. The same guard heads most methods in these classes.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null or finishing activity only logs an error and shows nothing. The error log falls
        // back to null plugin info when there is no presenter.
        if (this.activity == null) {
            LiveCardLogger.logCardError(presenter != null ? presenter.getPluginInfo() : null, this.questionType, this.questionId, "展示是否卡出错 activity==null");
        } else if (this.activity.isFinishing()) {
            LiveCardLogger.logCardError(presenter != null ? presenter.getPluginInfo() : null, this.questionType, this.questionId, "展示是否卡出错 activity isFinishing");
        } else {
            // Detaching rootView from any parent first means it has no parent when initCard runs.
            // Android's addView throws for a child that already has a parent.
            if (this.rootView != null && this.rootView.getParent() != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }
            // The listener and callback hear about the show before initCard builds the view. The
            // tracking event and the shown log come after it.
            if (this.cardListener != null) {
                this.cardListener.onCardShow();
            }
            if (this.cardCallback != null) {
                this.cardCallback.showCard();
            }

            initCard();

            LegacyTrackLog.trackEvent("KZ_N51_32_1");

            LiveCardLogger.logCardShown(presenter != null ? presenter.getPluginInfo() : null, this.questionType, this.questionId);
        }
    }

    public void removeCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // If removeView throws, the catch logs it and rootView keeps its old value. Otherwise
            // rootView is cleared, even when container was null and nothing was removed.
            if (!(this.container == null || this.rootView == null)) {
                this.container.removeView(this.rootView);
            }
            this.rootView = null;
        } catch (Exception e) {
            e.printStackTrace();
            LegacyLogger.logErrorWithThrowable(e.getMessage(), e);
        }
    }

    /**
     * Signals a hide to the listener and callback without removing rootView. The presenter calls
     * this after a successful submit.
     */
    public void pauseCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.cardListener != null) {
            this.cardListener.onCardHide();
        }
        if (this.cardCallback != null) {
            this.cardCallback.hideCard();
        }
    }

    /**
     * Empty hook. The presenter calls it after a failed submit while the activity is still alive.
     */
    public void onDetach() {
    }

    /**
     * Relays the view to both receivers, and detachView below mirrors it with the hide variants.
     */
    public void attachView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20145, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.cardListener != null) {
            this.cardListener.onAttachView(view);
        }

        if (this.cardCallback != null) {
            this.cardCallback.showCardOn(view);
        }

    }

    public void detachView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 20146, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.cardListener != null) {
            this.cardListener.onDetachView(view);
        }
        if (this.cardCallback != null) {
            this.cardCallback.hideCardOn(view);
        }
    }
}
