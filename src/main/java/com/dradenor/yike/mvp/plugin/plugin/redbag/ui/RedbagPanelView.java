/*
 * Runs a red-packet overlay as a state machine kept in state. show inflates the layout on first
 * use, attaches it to container and plays an intro (SHOW_RUN), after which the idle screen with a
 * load button appears (CLOSE_RUN). A load-button tap enters LOADING_RUN and notifies any
 * RedBagStateListener; open then shows the score with a three-second countdown (OPEN_RUN) that
 * ends in hide and closeCallback. Transitions other than reset set state first, then call
 * updateViews for visibility and updateAnimations for animations. hide returns to NOT_RUN and
 * detaches the view; release also drops references, after which show, open, pauseLoading and hide
 * return early.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.helper.CallbackHelper;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.device.DeviceUtil;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.RedBagStateListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagSessionInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.SoundEffect;

public class RedbagPanelView implements RedbagPanelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied from the model by show and displayed as the idle tip and as the open-screen text;
     * release clears it.
     */
    public String theme;
    /**
     * Copied from the model by show and logged as interact_id with each tracked event.
     */
    public long interactId;
    /**
     * When true, each Lottie animation is skipped: the intro jumps straight to CLOSE_RUN, and the
     * glow view is hidden on open.
     */
    private boolean lowDevice;
    /**
     * Receives rootView on entering SHOW_RUN and loses it in reset; when null, the panel runs its
     * states without ever being attached.
     */
    private ViewGroup container;
    /**
     * Only classId and lessonId are read, to find the currency name for the score label.
     */
    private RedbagSessionInfo sessionInfo;
    private TextView tipText;
    private TextView countdownText;
    private TextView currencyText;
    private ImageView currencyIcon;
    private TextView openTipText;
    private View openLayout;
    private View showingLayout;
    private View idleLayout;
    private ImageView openButton;
    private View loadButton;
    private LottieAnimationView closeAnim;
    private LottieAnimationView loadingAnim;
    private LottieAnimationView glowAnim;
    private LottieAnimationView bottomAnim;
    private LottieAnimationView showAnim;
    private View rootView;
    private ViewFinder.Injector injector;
    private Activity activity;
    /**
     * Set only by release; show, open, pauseLoading, reset and updateAnimations check it first and
     * return.
     */
    private boolean released = false; // 是否已经销毁
    private RedBagStateListener listener;
    /**
     * Current phase; only reset puts it back to NOT_RUN, and isRunning is true for every other
     * value.
     */
    private PanelState state = PanelState.NOT_RUN;
    /**
     * Called with null when the panel closes from OPEN_RUN, either through the open button or
     * through closeTask.
     */
    private Callback closeCallback;
    /**
     * The pending OPEN_RUN close task, cancelled by reset.
     */
    private Runnable closeTask;

    /**
     * Nothing is inflated here; initViews runs on the first show.
     */
    public RedbagPanelView(Activity activity, ViewGroup container, RedbagSessionInfo sessionInfo, boolean lowDevice) {
        this.activity = activity;
        this.container = container;
        this.sessionInfo = sessionInfo;
        this.lowDevice = lowDevice;
        this.lowDevice = DeviceUtil.isLowDevice(activity);
    }

    @Override
    public void setListener(RedBagStateListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return state != PanelState.NOT_RUN;
    }

    public void setCloseCallback(Callback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Starts a session from the model's theme and interactid, reusing the layout once it has been
     * inflated. Ignored after release.
     */
    public void show(SpeedRedBagModel model) {
        // When PatchProxy.proxy reports isSupported for this call, the body is skipped; most
        // methods in this class begin with the same guard.
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 46913, new Class[]{SpeedRedBagModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            return;
        }
        if (rootView == null) {
            initViews();
        }
        // A running session is hidden first so that rootView is detached: SHOW_RUN adds it to
        // container again, and Android rejects adding a view that already has a parent.
        if (state != PanelState.NOT_RUN) {
            hide();
        }

        // Stored before updateViews because the idle and open screens show theme and each logged
        // event carries interactId.
        theme = model.theme;
        interactId = model.interactid;
        state = PanelState.SHOW_RUN;
        updateViews();
        updateAnimations();
        EventTracker2.logEvent(LiveStatEvents.normalRedPacketShown, new String[]{"interact_id", interactId + ""});
    }

    /**
     * Backs out of loading. Only in LOADING_RUN does it stop the spinner and return to the idle
     * CLOSE_RUN screen, where the load button is visible again; any other state is left alone.
     */
    public void pauseLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46914, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            return;
        }
        if (state == PanelState.LOADING_RUN) {
            loadingAnim.pauseAnimation();
            state = PanelState.CLOSE_RUN;
            updateViews();
            updateAnimations();
        }
    }

    /**
     * Reveals the result, but only from LOADING_RUN, so a result that arrives after pauseLoading
     * or hide is dropped. The open screen shows the theme stored by show, and the score goes to
     * the currency label.
     */
    public void open(String theme, int privateScore) {
        if (PatchProxy.proxy(new Object[]{theme, new Integer(privateScore)}, this, changeQuickRedirect, false, 46915, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            return;
        }
        if (state != PanelState.LOADING_RUN) {
            return;
        }
        // Paused here because the OPEN_RUN case of updateAnimations does not stop the spinner.
        loadingAnim.pauseAnimation();
        countdownText.setVisibility(View.VISIBLE);
        // First countdown step; updateAnimations posts "2s" at 1300 ms, "1s" at 2300 ms and the
        // close at 3000 ms.
        countdownText.setText("3s");
        setScoreText(privateScore);

        state = PanelState.OPEN_RUN;
        EventTracker2.logEvent(LiveStatEvents.normalRedPacketClaimed, new String[]{"interact_id", interactId + ""
                , "score", privateScore + ""});
        updateViews();
        updateAnimations();
    }

    /**
     * Appends the currency name cached for the session's classId and lessonId to the score. An
     * empty name falls back to 学分, so score 5 reads "5学分", and a name N gives "5N".
     */
    private void setScoreText(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 46916, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String currency = ((TeachingPreloading) PreloadingCache.getInstance().getValueForce(sessionInfo.classId, sessionInfo.lessonId)).currency.currencyName;
        if (currency.isEmpty()) {
            currencyText.setText(score + "学分");
        } else {
            currencyText.setText(score + currency);
        }
    }

    /**
     * Points currencyIcon at the normal currency image of the current in-class skin; it is called
     * once, at the end of initViews.
     */
    private void refreshCurrencyIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String currencyUrl = ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg;
        ChangeSkinUtil.changeCurrencySkinImage(true, currencyIcon, currencyUrl);
    }

    /**
     * Inflates the panel layout with no parent, so it stays detached until SHOW_RUN adds it, then
     * binds the child views and wires both buttons. Runs only while rootView is null, which is on
     * the first show.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(activity).inflate(2131559465, null);
        closeAnim = rootView.findViewById(2131362000);
        loadingAnim = rootView.findViewById(2131362004);
        bottomAnim = rootView.findViewById(2131362005);
        showAnim = rootView.findViewById(2131362007);
        bottomAnim.setImageAssetsFolder("redbag_bottom/");
        glowAnim = rootView.findViewById(2131362006);
        idleLayout = rootView.findViewById(2131363180);
        showingLayout = rootView.findViewById(2131363182);
        openLayout = rootView.findViewById(2131363181);
        tipText = rootView.findViewById(2131366420);
        // Stays hidden until CLOSE_RUN shows it with the theme.
        tipText.setVisibility(View.GONE);

        countdownText = rootView.findViewById(2131363771);
        openButton = rootView.findViewById(2131363770);
        loadButton = rootView.findViewById(2131366419);
        currencyText = rootView.findViewById(2131366422);
        openTipText = rootView.findViewById(2131366423);
        currencyIcon = rootView.findViewById(2131363833);
        // Reads injector at this point, so a value passed to setInjector after the first show
        // never reaches this call.
        ViewAttachUtils.bindAttachListener(rootView, injector);

        // Tap on the idle screen. The switch to LOADING_RUN happens in the CallbackHelper
        // callback, which checks released again before touching views.
        loadButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46927, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CallbackHelper.execute(new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 46928, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (released) {
                            return;
                        }
                        state = PanelState.LOADING_RUN;
                        if (loadingAnim == null) {
                            return;
                        }
                        updateViews();
                        updateAnimations();
                        EventTracker2.logEvent(LiveStatEvents.normalRedPacketClick, new String[]{"interact_id", interactId + ""});
                        if (listener != null) {
                            openButton.setVisibility(View.VISIBLE);
                            listener.onStateChanged(0);
                        }
                    }
                });
            }
        });

        // Outside OPEN_RUN, a tap asks for confirmation through the exit dialog. In OPEN_RUN it
        // closes at once, with the same hide and closeCallback as closeTask; reset cancels that
        // pending task, so the callback fires once.
        openButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46929, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (state == PanelState.OPEN_RUN) {
                    hide();
                    if (closeCallback != null) {
                        closeCallback.callback(null);
                    }
                } else {
                    showExitDialog();
                }
            }
        });
        refreshCurrencyIcon();
    }

    /** Same as {@link #setInjector}: the listener follows the panel's root view. */
    public void setAttachStateListener(ViewFinder.AttachStateAdapter listener) {
        setInjector(listener);
    }

    public void setInjector(ViewFinder.Injector injector) {
        this.injector = injector;

    }

    /**
     * Shows and hides views for the current state, and on entering SHOW_RUN it also attaches
     * rootView. LOADING_RUN and OPEN_RUN set only some views and keep the rest as CLOSE_RUN left
     * them. Needs initViews to have run, which show ensures.
     */
    private void updateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46919, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (state) {
            case NOT_RUN:
            case CLOSE_RUN:
                idleLayout.setVisibility(View.VISIBLE);
                loadingAnim.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
                showingLayout.setVisibility(View.GONE);
                openButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.GONE);
                openButton.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                loadButton.setVisibility(View.VISIBLE);
                tipText.setText(theme);
                break;
            case LOADING_RUN:
                idleLayout.setVisibility(View.VISIBLE);
                loadingAnim.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
                showingLayout.setVisibility(View.GONE);
                break;
            case OPEN_RUN:
                idleLayout.setVisibility(View.GONE);
                showingLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                openTipText.setText(theme);
                break;
            case SHOW_RUN:
                idleLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
                showingLayout.setVisibility(View.VISIBLE);
                // With a null container the view is never added, yet the states still advance.
                if (container != null) {
                    container.addView(rootView);
                }
                break;
        }
    }

    /**
     * Asks for confirmation before closing. listener.hide runs as the dialog appears, and
     * confirming hides the panel and calls listener.show. Does nothing when the activity is null,
     * as after release, or when it is finishing.
     */
    public void showExitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46920, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final Activity currentActivity = activity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            RedBagDialog exitDialog = new RedBagDialog();
            exitDialog.createDialog(currentActivity);
            exitDialog.setContent(currentActivity.getString(2131821536), "温馨提示", "取消", "退出");
            exitDialog.setListener(new DialogClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConfirmClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46930, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Reads the field at tap time, so a panel released while the dialog was open
                    // skips listener.show; its hide is then a no-op too.
                    hide();
                    if (listener != null) {
                        listener.show();
                    }
                }

                @Override
                public void onCancelClick() {
                }
            });

            // This local is declared after the dialog listener, so onConfirmClick above still
            // reads the field, not this copy.
            RedBagStateListener listener = this.listener;
            if (listener != null) {
                listener.hide();
            }

            exitDialog.show();
        }
    }

    /**
     * Starts the animations and timers for the current state. CLOSE_RUN and LOADING_RUN each pause
     * the other's animation, and low-end devices skip playback.
     */
    private void updateAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            return;
        }
        switch (state) {
            case CLOSE_RUN:
                loadingAnim.pauseAnimation();
                if (!lowDevice) {
                    closeAnim.playAnimation();
                }
                break;
            case LOADING_RUN:
                closeAnim.pauseAnimation();
                if (!lowDevice) {
                    loadingAnim.playAnimation();
                }
                break;
            // The sound plays 300 ms after entering OPEN_RUN and closeTask fires at 3000 ms, so
            // the "3s" set by open counts down to the close.
            case OPEN_RUN:
                if (!lowDevice) {
                    bottomAnim.playAnimation();
                    glowAnim.playAnimation();
                } else {
                    glowAnim.setVisibility(View.GONE);
                }
                rootView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46932, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        SoundPlayer.getInstance().play(SoundEffect.RED_BAG_OPEN.getRawId());
                    }
                }, 300);

                rootView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46933, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        countdownText.setText("2s");
                    }
                }, 1300);
                rootView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46934, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        countdownText.setText("1s");
                    }
                }, 2300);
                // Any exception from hide is printed and swallowed, so closeCallback still runs.
                closeTask = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46935, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (closeCallback != null) {
                            closeCallback.callback(null);
                        }
                    }
                };
                rootView.postDelayed(closeTask, 3000);

                break;
            // The intro leads into CLOSE_RUN. Low-end devices switch at once and recurse a single
            // time, which stops there because the CLOSE_RUN case never changes state; otherwise
            // the switch waits for showAnim to finish.
            case SHOW_RUN:
                if (lowDevice) {
                    state = PanelState.CLOSE_RUN;
                    try {
                        updateViews();
                        updateAnimations();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showAnim.playAnimation();
                    showAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46931, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onAnimationStart(animation);
                            state = PanelState.CLOSE_RUN;
                            try {
                                updateViews();
                                updateAnimations();
                                // Removing itself keeps this listener from firing again when
                                // showAnim plays for the next show.
                                showAnim.removeAnimatorListener(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Public way to reset. Exceptions from reset are printed and swallowed, so click handlers and
     * closeTask carry on with their callbacks.
     */
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stops every animation, cancels the pending closeTask, detaches rootView and returns to
     * NOT_RUN. The null checks let it run before initViews has inflated anything; once released,
     * it does nothing.
     */
    private void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (released) {
            return;
        }
        if (closeAnim != null) {
            closeAnim.pauseAnimation();
        }
        if (showAnim != null) {
            // Clearing the listeners first means an intro cut short by hide cannot later flip
            // state back to CLOSE_RUN.
            showAnim.removeAllAnimatorListeners();
            showAnim.pauseAnimation();
        }
        if (loadingAnim != null) {
            loadingAnim.pauseAnimation();
        }
        if (glowAnim != null) {
            glowAnim.pauseAnimation();
        }
        if (bottomAnim != null) {
            bottomAnim.pauseAnimation();
        }
        if (rootView != null) {
            rootView.removeCallbacks(closeTask);
        }
        if (container != null && rootView != null) {
            container.removeView(rootView);
        }
        state = PanelState.NOT_RUN;
    }

    /**
     * Ends the panel for good. It hides while the views still exist, because reset returns early
     * once released is true, then drops the activity, container, callbacks and most view
     * references.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootView != null) {
            hide();
        }
        activity = null;
        container = null;
        closeAnim = null;
        loadingAnim = null;
        glowAnim = null;
        bottomAnim = null;
        rootView = null;
        theme = null;
        released = true;
        injector = null;
        closeCallback = null;
        listener = null;
    }

    /**
     * Phases in a normal run: SHOW_RUN for the intro, CLOSE_RUN for the idle screen with the load
     * button, LOADING_RUN after the tap and OPEN_RUN showing the score; NOT_RUN means hidden and
     * detached.
     */
    public enum PanelState {
        NOT_RUN, CLOSE_RUN, LOADING_RUN, OPEN_RUN, SHOW_RUN;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
