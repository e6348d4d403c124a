/*
 * Base for answer-card views: it inflates a subclass layout into a container the subclass
 * supplies, attaches it at an optional index, and removes it again. show() cancels any pending
 * reset, resets, then inflates; inflating first creates the container and the slide and tip
 * overlays if they are missing, then adds rootView. hide() posts resetStatus to the container's
 * queue instead of running it at once. The constructor builds a CardController that reports submit
 * and load results through WeakCardCallback, which holds this view only weakly.
 */
package com.syronix.airclass.live.plugin.questioncard.basecard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.syronix.airclass.live.common.log.LiveCardLogger;
import com.syronix.airclass.live.plugin.questioncard.animation.BaseCardAnimation;
import com.syronix.airclass.live.plugin.questioncard.animation.BaseCardOverlay;
import com.syronix.airclass.live.plugin.questioncard.animation.CardAnimatorFactory;
import com.syronix.airclass.live.plugin.questioncard.controller.CardController;
import com.syronix.airclass.live.plugin.questioncard.controller.model.CardInputData;

import java.lang.ref.WeakReference;

public abstract class BaseCardView {

    /**
     * Cleared and set to null by release; after that inflateView reports an error and returns
     * without creating a rootView.
     */
    private WeakReference<LiveBaseActivity> activityRef;
    //卡片的容器
    private ViewGroup container;
    //卡片的插入下标位置
    protected int insertIndex = -1;
    //卡片的根布局
    protected View rootView;
    private BaseCardAnimation slideAnimator;
    private BaseCardOverlay tipView;
    /**
     * One shared instance, so removeCallbacks in show and hide cancels exactly the Runnable that
     * hide posted; a new lambda at each call would not match.
     */
    private final Runnable resetTask = this::resetStatus;

    /** 显示状态 **/
    protected boolean showing = false;


    /** 卡片Id */
    public long cardId;

    /** 卡片类型 */
    public int cardType;

    /** 时间戳 */
    public long timestamp;

    /** 卡片展示时的时间 */
    public long showTimeMillis;

    protected CardInputData cardInputer;
    protected CardController cardController;

    /**
     * cardInputer must not be null, because mActivity is read from it at once.
     */
    public BaseCardView(CardInputData cardInputer) {
        this.cardInputer = cardInputer;
        this.activityRef = new WeakReference<>(cardInputer.mActivity);
        this.cardController = new CardController(cardInputer,
                new WeakCardCallback(this));
    }

    private void inflateView() {
        if (activityRef == null || activityRef.get() == null) {
            LiveCardLogger.reportShowError(cardInputer, cardType, cardId,
                    "答题卡卡片初始化有问题");
            return;
        }

        // Runs before inflation so the container and overlays exist when show attaches rootView.
        initAnimators();

        // Inflated with a null parent and attached to the container later in show.
        rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutId(), null);
        rootView.setVisibility(View.VISIBLE);

        initViews();
    }

    private void initAnimators() {
        // Created once and reused on every later show; only release sets it back to null.
        if (container == null) {
            container = createContainer();
        }
        // Both overlays are rebuilt together if either is missing, and both close callbacks lead
        // to onAnimClose.
        if (slideAnimator == null || tipView == null) {
            slideAnimator = CardAnimatorFactory.createSlideAnimator(cardInputer, container);
            slideAnimator.setCloseCallback(new Callback() {
                @Override
                public void callback(Object obj) {
                    onAnimClose();
                }
            });
            tipView = CardAnimatorFactory.createTipView(cardInputer, container);
            tipView.setCloseCallback(new Callback() {
                @Override
                public void callback(Object obj) {
                    onAnimClose();
                }
            });
        }
    }

    public abstract ViewGroup createContainer();

    /**
     * 获取资源ID
     */
    public abstract int getLayoutId();

    /** 初始化视图*/
    public abstract void initViews();

    public void show() {
        // On empty input nothing is reset, so a card that is already shown stays in place.
        if (cardInputer.isEmpty()) {
            LegacyLogger.logError("BaseCardView  show is null return");
            LiveCardLogger.reportShowError(cardInputer, cardType, cardId,
                    "答题卡数据为空");
            return;
        }
        LegacyLogger.logError("BaseCardView  show cardInputer = [ " + cardInputer + "]");
        try {
            if (container != null) {
                // Cancels a reset still queued by an earlier hide; otherwise it would run later
                // and remove the card shown here.
                container.removeCallbacks(resetTask);
            }
            // Removes the previous rootView first, so each instance has at most one rootView in
            // the container.
            resetStatus();

            inflateView();

            if (container != null) {
                // A negative index appends the card as the last child; for example, insertIndex 0
                // makes it the first child, drawn beneath its siblings.
                if (insertIndex < 0) {
                    container.addView(rootView);
                } else {
                    container.addView(rootView, insertIndex);
                }
                showing = true;
                LiveCardLogger.reportShowSuccess(cardInputer, cardType, cardId);
            } else {
                LiveCardLogger.reportShowError(cardInputer, cardType, cardId,
                        "答题卡卡片初始化有问题!");
            }
            // Set on the error branch as well, whenever no exception was thrown.
            showTimeMillis = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            LegacyLogger.logErrorWithThrowable("BaseCardView  show exception:\n"+e.getMessage(), e);
            LiveCardLogger.reportShowError(cardInputer, cardType, cardId,
                    "展示出现问题:[" + e.getMessage() + "]");
        }
    }

    /**
     * Only the ids are cleared at once; the view stays until the posted reset runs. With no
     * container, nothing is reset.
     */
    public void hide() {
        if (container != null) {
            container.removeCallbacks(resetTask);
            container.post(resetTask);
        }
        cardId = 0;
        cardType = 0;
    }

    /**
     * Unlike hide, this resets synchronously, and before container is set to null, so rootView is
     * still removed. Because cardInputer is set to null, show must not be called afterwards.
     */
    public void release() {
        cardId = 0;
        cardType = 0;
        resetStatus();
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (slideAnimator != null) {
            slideAnimator.release();
            slideAnimator = null;
        }
        if (tipView != null) {
            tipView.release();
            tipView = null;
        }
        container = null;
        cardInputer = null;
        LegacyLogger.logError("BaseCardView  release ");
    }

    /** 重置卡片视图的状态 **/
    public void resetStatus() {
        showing = false;
        if (slideAnimator != null) {
            slideAnimator.reset();
        }
        if (tipView != null) {
            tipView.reset();
        }
        LegacyLogger.logError("BaseCardView  resetStatus mRootView=["+rootView+"]");
        // Once rootView is null, setClickEnabled needs a new show before it can be called.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            if (container != null) {
                container.removeView(rootView);
            }
            rootView = null;
        }
        LegacyLogger.logError("BaseCardView  resetStatus ");
    }

    /** 为true时根布局拦截点击，为false时不再拦截 **/
    public void setClickEnabled(boolean selected) {
        // An empty listener makes rootView clickable, so it consumes taps before they reach views
        // beneath it.
        if (selected) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
        } else {
            rootView.setOnClickListener(null);
            // Needed because removing the listener leaves the view clickable.
            rootView.setClickable(false);
        }
    }

    //切换显示状态标记
    public void toggleShowing() {
        // Flips the flag only; the view is neither added nor removed.
        showing = !showing;
    }
    //当前界面是否隐藏或显示的状态
    public boolean isShowing() {
        return showing;
    }

    ////////////////////  动画相关  ////////////////////

    //展示动画
    public void showAnimation(boolean isRight, int lineId, int size) {
        LegacyLogger.logError("BaseCardView , showAnimation isRight=["+isRight+"]");
        // Needs both overlays, which exist only after a show and before release. A right answer
        // uses the slide overlay with size, and a wrong one uses the tip overlay with lineId.
        if (isRight) {
            slideAnimator.show(cardInputer.getResultConfig().getRightContent(), size);
        } else {
            tipView.show(cardInputer.getResultConfig().getWrongContent(), lineId);
        }
    }

    //展示提示
    public void showTip(String tip) {
        tipView.show(tip, 0);
    }

    /**
     * Called when either overlay closes; here it only logs.
     */
    public void onAnimClose() {
        LegacyLogger.logError("BaseCardView , clickAnimClose");
    }

    ////////////////////  数据交互  ////////////////////

    /**
     * 提交习题
     */
    public abstract void onSubmitExercise(Submitexercise data);

    public abstract void onDataLoaded(NetError error);

    /**
     * A static nested class with a weak reference, so the controller does not keep the card alive;
     * callbacks are dropped once the view has been collected.
     */
    public static class WeakCardCallback implements CardController.CardListener {

        private WeakReference<BaseCardView> viewRef;

        public WeakCardCallback(BaseCardView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSubmitExercise(Submitexercise data) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onSubmitExercise(data);
            }
        }

        @Override
        public void onDataLoaded(NetError error) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().onDataLoaded(error);
            }
        }
    }
}
