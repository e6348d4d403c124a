/*
 * Runs a two-choice card laid over the activity's content view: a left "yes" panel and a right
 * "no" panel, each with a button, an animated icon, a selection mark and a rate bar graph.
 * initCard inflates and binds the views, and showCard resets them for answering, sizes the graphs
 * and adds the card. A side click marks the choice, submits it outside playback and calls
 * detachView. pauseCard switches to a result state in which updateRates fills the graphs, and
 * hideCard removes the card and clears question state.
 */
package com.syronix.airclass.live.plugin.whethercard.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.stat.StatLogger;
import com.baidu.homework.common.utils.FrameAnimationDrawable;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.log.LiveErrorLog;
import com.baidu.homework.livecommon.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.log.PluginLogger;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.live.plugin.base.LiveType;
import com.syronix.airclass.live.plugin.whethercard.BaseYesNoCard;
import com.syronix.airclass.live.plugin.whethercard.YesNoCardPresenter;
import com.syronix.airclass.live.plugin.whethercard.widget.WhetherAnimRateView;

public class WhetherCardView extends BaseYesNoCard {
    /**
     * Every method below first asks PatchProxy, with this field and a method index, and returns at
     * once without running its own body when the result reports supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rightPanel;
    private View leftPanel;
    private ImageView closeButton;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView leftSelected;
    private ImageView rightSelected;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftLabel;
    private TextView rightLabel;
    private WhetherAnimRateView leftRateView;
    private WhetherAnimRateView rightRateView;

    /**
     * Frame animations playing on the two icons; startIconAnimation creates them and hideCard
     * stops and drops them.
     */
    private FrameAnimationDrawable leftAnim, rightAnim;

    private ProgressBar loadingBar;

    /**
     * True once pauseCard has put the card in its result state; while true, updateRates applies
     * rates and both answer buttons ignore clicks. showCard and hideCard set it back to false.
     */
    private boolean cardShown = false;
    /**
     * Set by an answer click so that a second click on either side is ignored; pauseCard, onDetach
     * and hideCard clear it.
     */
    private boolean answered = false;
    /**
     * Shorter screen dimension, read once at construction, so the graph sizes in showCard come out
     * the same in either orientation.
     */
    private int screenSide = Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());

    public WhetherCardView(LiveBaseActivity activity, YesNoCardPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void initCard() {
        // Returns early when a root view already exists, so repeated calls keep the bound views;
        // hideCard sets rootView to null, which lets the next call inflate and bind a fresh
        // layout.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20148, new Class[0], Void.TYPE).isSupported || this.rootView != null) {
            return;
        }
        container = activity.findViewById(android.R.id.content);
        // Inflated with no parent; it is attached to container only in showCard and removed in
        // hideCard.
        rootView = LayoutInflater.from(activity).inflate(R.layout.card_whether, null);

        leftPanel = rootView.findViewById(R.id.yesno_left_choice);
        rightPanel = rootView.findViewById(R.id.yesno_right_choice);

        // Both panels use the same child ids, so each lookup is scoped to its own panel rather
        // than to rootView.
        leftRateView = leftPanel.findViewById(R.id.rate_bar_graph);
        rightRateView = rightPanel.findViewById(R.id.rate_bar_graph);

        closeButton = rootView.findViewById(R.id.close_btn);
        loadingBar = rootView.findViewById(R.id.live_loading_whether);
        leftButton = leftPanel.findViewById(R.id.yesno_btn);
        rightButton = rightPanel.findViewById(R.id.yesno_btn);

        leftLabel = leftPanel.findViewById(R.id.yesno_label);
        rightLabel = rightPanel.findViewById(R.id.yesno_label);

        leftIcon = leftPanel.findViewById(R.id.yesno_icon);
        rightIcon = rightPanel.findViewById(R.id.yesno_icon);

        leftSelected = leftPanel.findViewById(R.id.selected);
        rightSelected = rightPanel.findViewById(R.id.selected);

        closeButton.setOnClickListener(new CloseClickListener());
        leftButton.setOnClickListener(new PartakeLeftListener());
        rightButton.setOnClickListener(new PartakeRightListener());
    }

    /**
     * 展示答题卡
     */
    @Override
    public void showCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An absent or finishing activity is logged and the card is not shown; these checks come
        // before super.showCard, so nothing is added to the container.
        if (activity == null) {
            PluginLogger.logShowError(presenter != null ? presenter.getPluginInfo() : null, questionType, questionId, "展示是否卡出错 activity==null");
            return;
        }
        if (activity.isFinishing()) {
            PluginLogger.logShowError(presenter != null ? presenter.getPluginInfo() : null, questionType, questionId, "展示是否卡出错 activity isFinishing");
            return;
        }

        super.showCard();

        // Back to the answering state: rates are not applied and answer clicks are accepted.
        cardShown = false;
        startIconAnimation();

        rightButton.setBackgroundResource(R.drawable.live_yes_no_nobtn_right);
        leftButton.setBackgroundResource(R.drawable.live_yes_no_nobtn_left);
        rightIcon.setBackgroundResource(R.drawable.yes_no_right_pause);
        leftIcon.setBackgroundResource(R.drawable.yes_no_left_pause);

        leftRateView.setBarGraphColor(0x4CC760);
        rightRateView.setBarGraphColor(0xF5A623);
        // Sizes are fractions of screenSide, multiplied before dividing so integer truncation
        // happens once. Pad example with screenSide 1536: padding and width 1536*25/384 = 100,
        // minimum length 1536*25/256 = 150, maximum length 1536*65/192 = 520.
        if (presenter.isPad()) {
            rightRateView.setBottomPadding(screenSide * 25 / 384);
            leftRateView.setBottomPadding(screenSide * 25 / 384);
            leftRateView.setmBarGraphWidth(screenSide * 25 / 384);
            rightRateView.setmBarGraphWidth(screenSide * 25 / 384);
            leftRateView.setmBarGraphMinLength(screenSide * 25 / 256);
            rightRateView.setmBarGraphMinLength(screenSide * 25 / 256);
            leftRateView.setmBarGraphMaxLength(screenSide * 65 / 192);
            rightRateView.setmBarGraphMaxLength(screenSide * 65 / 192);
        } else {
            // Phone example with screenSide 1080: padding 1080*2/15 = 144, width 1080/9 = 120,
            // minimum length 1080*11/54 = 220, maximum length 1080*119/180 - 220 = 714 - 220 =
            // 494.
            rightRateView.setBottomPadding(screenSide * 2 / 15);
            leftRateView.setBottomPadding(screenSide * 2 / 15);
            leftRateView.setmBarGraphWidth(screenSide / 9);
            rightRateView.setmBarGraphWidth(screenSide / 9);
            leftRateView.setmBarGraphMinLength(screenSide * 11 / 54);
            rightRateView.setmBarGraphMinLength(screenSide * 11 / 54);
            leftRateView.setmBarGraphMaxLength(screenSide * 119 / 180 - screenSide * 11 / 54);
            rightRateView.setmBarGraphMaxLength(screenSide * 119 / 180 - screenSide * 11 / 54);
        }
        leftRateView.setRadius(60);
        rightRateView.setRadius(60);

        // Left is "yes" and right is "no", matching the answers the left and right listeners
        // submit.
        leftLabel.setText("是");
        rightLabel.setText("否");

        // Hidden while answering; an answer click, pauseCard or onDetach shows it again.
        closeButton.setVisibility(View.GONE);
        // Uses container and the views bound by initCard; this method binds none of them itself.
        container.addView(rootView);
    }

    /**
     * Builds a new frame animation for each icon that exists and starts it; the drawables are kept
     * in leftAnim and rightAnim so that hideCard can stop them.
     */
    private void startIconAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (leftIcon != null) {
            leftAnim = FrameAnimationDrawable.create(activity, R.drawable.live_yes_no_left_playing_anim);
            leftIcon.setImageDrawable(leftAnim);
            leftAnim.start();
        }
        if (rightIcon != null) {
            rightAnim = FrameAnimationDrawable.create(activity, R.drawable.live_yes_no_right_playing_anim);
            rightIcon.setImageDrawable(rightAnim);
            rightAnim.start();
        }
    }

    /**
     * Puts each icon's still pause picture in place of its playing animation; used after an answer
     * and by pauseCard.
     */
    private void resetIcons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rightIcon != null) {
            rightIcon.setImageResource(R.drawable.yes_no_right_pause);
        }
        if (leftIcon != null) {
            leftIcon.setImageResource(R.drawable.yes_no_left_pause);
        }
    }

    @Override
    public void hideCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An exception while stopping the animations or removing the view is printed and logged
        // here instead of reaching the caller.
        try {
            if (leftAnim != null) {
                leftAnim.stop();
                leftAnim = null;
            }
            if (rightAnim != null) {
                rightAnim.stop();
                rightAnim = null;
            }

            answered = false;
            cardShown = false;
            // Removes the card only when both references exist; clearing them makes the next
            // initCard inflate a new layout and look up the container again.
            if (container != null && rootView != null) {
                container.removeView(rootView);
                rootView = null;
                container = null;
            }

            // Resets the question identifiers that the log calls in showCard and updateRates pass
            // along.
            questionType = 0;
            questionId = 0;

        } catch (Exception e) {
            e.printStackTrace();
            LiveErrorLog.logErrorWithThrowable(e.getMessage(), e);
        }

    }

    @Override
    public void releaseCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideCard();
    }

    @Override
    public void pauseCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The loading bar and answered flag are reset before the activity check, so they change
        // even when the activity is gone and the rest is skipped.
        loadingBar.setVisibility(View.GONE);
        answered = false;
        if (activity == null) return;
        super.pauseCard();

        // Enters the result state: the answer buttons stay blocked even though answered was just
        // cleared.
        cardShown = true;
        closeButton.setVisibility(View.VISIBLE);
        resetIcons();
    }

    @Override
    public void updateRates(int rate1, int rate2) {
        if (PatchProxy.proxy(new Object[]{rate1, rate2}, this, changeQuickRedirect, false, 20155, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Every update is logged, but rates reach the graphs only in the result state; before
        // pauseCard they are dropped, not stored. rate1 fills the left "yes" graph and rate2 the
        // right "no" graph.
        PluginLogger.logUpdate(presenter == null ? null : presenter.getPluginInfo(), questionType, questionId, "长连接过来更新是否卡内容");

        if (cardShown) {
            leftRateView.setCurrentPercentValue(rate1);
            rightRateView.setCurrentPercentValue(rate2);
        }
    }

    /**** 监听 ****/
    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike pauseCard, this leaves cardShown unchanged, so answer clicks are accepted again
        // only outside the result state.
        answered = false;
        closeButton.setVisibility(View.VISIBLE);
        startIconAnimation();
        loadingBar.setVisibility(View.GONE);
    }

    /****** 私有监听 *******/

    public class CloseClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20158, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            LiveLogger.trackEvent("YK_N157_46_2");
            StatLogger.log("LIVE_CONFIRM_CLOSE_CLICKED", new String[]{"lessonid", lessonId + ""});
            // Hiding removes the card and resets all per-question state.
            hideCard();
        }
    }

    public class PartakeLeftListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PartakeLeftListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20160, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The event is tracked before the guard, so ignored clicks are tracked too; clicks are
            // ignored without a presenter, in the result state, or after an answer on either side.
            LiveLogger.trackEvent("KZ_N51_32_2");
            if (presenter == null || cardShown || answered) {
                return;
            }
            // Station "0" marks the left choice in this log; the right listener sends "1".
            StatLogger.log("LIVE_CONFIRM_PARTAKE_CLICKED", new String[]{"station", "0", "lessonid", lessonId + ""});
            answered = true;
            closeButton.setVisibility(View.VISIBLE);
            rightSelected.setVisibility(View.GONE);
            leftSelected.setVisibility(View.VISIBLE);
            // In playback nothing is submitted; instead pauseCard runs at once, hiding the loading
            // bar just shown and entering the result state.
            if(presenter.getPluginInfo().mType != LiveType.PLAY_BACK){
                presenter.submitAnswer(courseId, lessonId, "yes");
            }
            resetIcons();
            loadingBar.setVisibility(View.VISIBLE);
            if (presenter.getPluginInfo().mType == LiveType.PLAY_BACK) {
                pauseCard();
            }
            detachView(v);
        }
    }

    public class PartakeRightListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private PartakeRightListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20159, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Same event id as the left button, so only the stat log's station tells the two sides
            // apart.
            LiveLogger.trackEvent("KZ_N51_32_2");
            if (presenter == null || cardShown || answered) {
                return;
            }
            StatLogger.log("LIVE_CONFIRM_PARTAKE_CLICKED", new String[]{"station", "1", "lessonid", lessonId + ""});
            answered = true;
            closeButton.setVisibility(View.VISIBLE);
            rightSelected.setVisibility(View.VISIBLE);
            leftSelected.setVisibility(View.GONE);
            // Mirrors the left listener, with the "no" answer and the right selection mark.
            if (presenter.getPluginInfo().mType != LiveType.PLAY_BACK) {
                presenter.submitAnswer(courseId, lessonId, "no");
            }
            resetIcons();
            loadingBar.setVisibility(View.VISIBLE);
            if (presenter.getPluginInfo().mType == LiveType.PLAY_BACK) {
                pauseCard();
            }
            detachView(v);
        }
    }
}
