/*
 * Shows the end-of-class overlay as a view added to the top activity's content root rather than as
 * a window dialog. show first posts a last-frame request built from the FinishClassDialog's
 * lessonId and endTime, then skips display while AiInteractManager reports an interaction or when
 * no live activity exists, reporting the latter through onInitFailed. On first use it inflates the
 * layout and wires the close, review and exit buttons, each of which ends in release; release
 * stops the animations, detaches the view and drops the references, so the next show inflates
 * afresh.
 */
package com.dradenor.course_ai.service.finish;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceContext;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.course_ai.R;
import com.dradenor.course_ai.model.AiLastFrame;
import com.dradenor.course_ai.signal.AiInteractManager;

/**
 * 结课弹窗
 */
public class FinishClassServiceImpl extends AbsComponentService implements FinishClassContract {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of lessonId and endTime for the request sent in show; it is set only by the
     * constructor here.
     */
    FinishClassDialog dialog = null;
    /**
     * Inflated overlay root; it is null until the first show and again after release, and that
     * null is what triggers re-inflation.
     */
    private View dialogView;
    private View closeButton;
    private View reviewButton;
    private View exitButton;
    /**
     * The activity's android.R.id.content view that dialogView was added to; release removes the
     * view only from this container.
     */
    private ViewGroup contentContainer;
    /**
     * May be null; every use below checks it first.
     */
    private final FinishClassCallback callback;
    /**
     * Set true at the end of a completed show and false in release; a show that returns early
     * leaves it unchanged.
     */
    private boolean shown = false;
    private SecureLottieAnimationView firstAnimation;
    private SecureLottieAnimationView secondAnimation;
    private View footerView;
    private View scaleTarget;

    public FinishClassServiceImpl(
            ComponentHost host,
            FinishClassDialog dialog,
            FinishClassCallback callback
    ) {
        super(host);
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28915, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request is posted before any check, so it is sent even when the overlay is then
        // skipped; no listeners are passed.
        LiveRequestSender.post(
                ServiceContext.getInstance().getContext(),
                AiLastFrame.Input.buildInput(dialog.lessonId, dialog.endTime, 1),
                null,
                null
        );
        // 做题中不展示
        if (AiInteractManager.isInteracting()) {
            logger.e("finishClass", "正在做题中，不展示结课弹窗");
            return;
        }
        // Activity 获取
        Activity activity = (Activity) TopActivityHolder.getTopActivity();
        // A missing or finishing activity cannot host the view, so the failure goes to the
        // callback, or to the log when there is none, and shown stays unchanged.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onInitFailed();
            } else {
                logger.e("init", "callback为空！");
            }
            logger.e("init", "初始化失败，返回！");
            return;
        }
        // Inflation and listener wiring happen once per lifetime of dialogView; after release
        // clears it, the next show repeats them against whichever activity is then on top.
        if (dialogView == null) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.live_ai_finish_dialog, null);
            closeButton = dialogView.findViewById(R.id.btn_close);
            reviewButton = dialogView.findViewById(R.id.btn_finish_review);
            exitButton = dialogView.findViewById(R.id.btn_finish_exit);
            firstAnimation = dialogView.findViewById(R.id.lottie_finish);
            secondAnimation = dialogView.findViewById(R.id.lottie_shine);
            scaleTarget = dialogView.findViewById(R.id.ll_main);
            footerView = dialogView.findViewById(R.id.ll_footer);

            closeButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28918, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("close click", "手动关闭通用反馈结果弹窗！");
                    // Closing releases without notifying the callback, unlike review and exit.
                    release();
                }
            });
            reviewButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28919, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("reviewClassClick", "再学一遍点击");
                    if (callback != null) {
                        // The callback runs before release, so the overlay is still attached when
                        // it is called.
                        callback.onReview();
                    }
                    release();
                }
            });
            exitButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28920, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("exitClick", "退出教室点击");
                    if (callback != null) {
                        callback.onExit();
                    }
                    release();
                }
            });
        }
        // A view can have only one parent, so dialogView is detached first; this matters when show
        // runs again before release while the view is still attached.
        ViewGroup parent = (ViewGroup) dialogView.getParent();
        if (parent != null) {
            parent.removeView(dialogView);
        }
        // 获取根视图并添加到顶层
        contentContainer = activity.findViewById(android.R.id.content);
        contentContainer.addView(dialogView);
        // 启动动画
        startAnimations();
        if (callback != null) {
            callback.onShown();
        }
        shown = true;
    }

    @Override
    public boolean isShowing() {
        return shown;
    }

    /**
     * Plays the trophy animation with the glow hidden; when the trophy ends, its listener hides it
     * and makes the glow visible and playing. Both animation resources are loaded again on every
     * call.
     */
    private void startAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28916, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        firstAnimation.setVisibility(View.VISIBLE);
        secondAnimation.setVisibility(View.GONE);
        firstAnimation.setAnimation(R.raw.live_ai_finish_trophy);
        secondAnimation.setAnimation(R.raw.live_ai_finish_glow);
        firstAnimation.playAnimation();
        firstAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 28921, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Scales the main body to 1 over 200 ms as the trophy starts.
                scaleTarget.animate().setDuration(200L).scaleX(1f).scaleY(1f).start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 28922, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Pausing and then cancelling stops the trophy completely before the glow takes
                // its place.
                firstAnimation.pauseAnimation();
                firstAnimation.cancelAnimation();
                secondAnimation.setVisibility(View.VISIBLE);
                secondAnimation.playAnimation();
                firstAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        secondAnimation.playAnimation();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base release runs first, then the view cleanup; repeated calls find these fields
        // already null and only reset shown.
        super.release();
        // secondAnimation alone guards both pauses because show assigns the two fields together
        // and this block clears them together.
        if (secondAnimation != null) {
            secondAnimation.pauseAnimation();
            firstAnimation.pauseAnimation();
            firstAnimation = null;
            secondAnimation = null;
        }
        if (dialogView != null && contentContainer != null) {
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            // The view is removed only if it is still under the recorded container, but both
            // references are dropped either way.
            if (parent == contentContainer) {
                contentContainer.removeView(dialogView);
            }
            contentContainer = null;
            dialogView = null;
        }
        shown = false;
    }
}
