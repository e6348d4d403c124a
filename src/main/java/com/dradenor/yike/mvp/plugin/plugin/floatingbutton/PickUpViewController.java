/*
 * Manages a floating pick-up overlay inside a host ViewGroup. show and showWithAnimation build the
 * view lazily through ensureView and attach it to the container. hide, hideView and the onHided
 * callback tear the view down so that the next show inflates it again. release does the same
 * teardown, then drops the hide listener, the container and the activity. PickUpView reports
 * clicks back here, and they are forwarded to an externally set click listener, filtered by touch
 * area while the state is picked.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.floatwindow.FloatWindowManager;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.listener.PickUpHideListener;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.listener.PickUpLogger;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.state.PickUpState;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.view.PickUpView;

public class PickUpViewController implements PickUpHideListener.HideCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LiveBaseActivity activity;
    private View.OnClickListener clickListener;
    private ViewGroup container;
    /**
     * Toasted on every hide call whenever it is non-empty, even if the overlay is not currently
     * shown.
     */
    private String pendingText = "";
    private ImageView iconView;
    private PickUpView pickUpView;
    public PickUpHideListener presenter;
    private View rootView;
    /**
     * Set only by show and cleared by hide, hideView and release; hide does nothing past its toast
     * while this is false.
     */
    public boolean shown;
    public PickUpState state;
    private ImageView touchTarget;

    /**
     * Takes the activity from the state and registers this instance as the listener's callback, so
     * the listener's hide notifications arrive at onHided.
     */
    public PickUpViewController(PickUpState pickUpState, ViewGroup viewGroup) {
        this.state = pickUpState;
        LiveBaseActivity liveBaseActivity = pickUpState.activity;
        this.activity = liveBaseActivity;
        this.container = viewGroup;
        PickUpHideListener pickUpHideListener = new PickUpHideListener(liveBaseActivity);
        this.presenter = pickUpHideListener;
        pickUpHideListener.setCallback(this);
    }

    /**
     * Inflates the views only when rootView is null, so a view already torn down by hideView is
     * rebuilt here. It forces visibility and full alpha because teardown leaves the view GONE. It
     * returns without building anything once release has nulled the activity.
     */
    private void ensureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46199, new Class[0], Void.TYPE).isSupported || this.activity == null) {
            return;
        }
        PickUpLogger.logThrottled(" check ");
        if (this.rootView == null) {
            PickUpLogger.logThrottled("check mBaseView is null ");
            initViews();
        }
        this.rootView.setVisibility(View.VISIBLE);
        this.rootView.setAlpha(1.0f);
        // Adds the view only when it has no parent, so repeated show calls don't attach it twice;
        // addView throws for a child that already has a parent.
        if (((ViewGroup) this.rootView.getParent()) == null) {
            PickUpLogger.logThrottled("check parent is null addView");
            this.container.addView(this.rootView);
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46197, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent, so the view stays detached until ensureView adds it to the
        // container.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.zy_pick_up_content_view, (ViewGroup) null);
        this.rootView = inflate;
        this.pickUpView = (PickUpView) inflate.findViewById(R.id.view_float_block);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.tea_icon);
        // Looked up inside pickUpView; while the state is picked, this image's bounds are the only
        // area that counts as a click.
        this.touchTarget = (ImageView) this.pickUpView.findViewById(R.id.iv_timer_bg);
        this.pickUpView.setCanTouch(false);
        this.pickUpView.setOnclickListener(new PickUpView.PickUpListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(MotionEvent motionEvent) {
                if (PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 46212, new Class[]{MotionEvent.class}, Void.TYPE).isSupported || PickUpViewController.this.clickListener == null) {
                    return;
                }
                // When picked, a click passes only if the raw touch falls inside touchTarget;
                // otherwise every click is forwarded. The listener always receives pickUpView as
                // its view.
                if (PickUpState.isPicked()) {
                    if (PickUpViewController.this.isTouchInside(PickUpViewController.this.touchTarget, motionEvent)) {
                        PickUpViewController.this.clickListener.onClick(PickUpViewController.this.pickUpView);
                    }
                } else {
                    PickUpViewController.this.clickListener.onClick(PickUpViewController.this.pickUpView);
                }
            }

            @Override
            public void onDrag() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46213, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Keeps the dragged overlay drawn above its siblings in the container.
                PickUpViewController.this.container.bringChildToFront(PickUpViewController.this.rootView);
            }
        });
        this.pickUpView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46214, new Class[0], Void.TYPE).isSupported || PickUpViewController.this.pickUpView == null) {
                    return;
                }
                // The listener removes itself on the first layout pass, so it runs once and does
                // no other work.
                PickUpViewController.this.pickUpView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Frees pickUpView, clears the float view held by FloatWindowManager, detaches rootView and
     * nulls both references. The presenter, container and activity are kept, so a later show can
     * inflate and attach a fresh view.
     */
    public void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46210, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PickUpLogger.logThrottled("hideView ");
        if (this.pickUpView != null) {
            this.pickUpView.release();
            this.pickUpView = null;
        }
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
            FloatWindowManager.getInstance().setFloatView(null);
            if (this.container != null) {
                this.container.removeView(this.rootView);
            }
            this.rootView = null;
        }
        this.shown = false;
    }

    public PickUpView getPickUpView() {
        return this.pickUpView;
    }

    @Override
    public void onHided() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached through the PickUpHideListener callback registered in the constructor.
        PickUpLogger.logThrottled("onH5Hide ");
        hideView();
    }

    /**
     * Does the same teardown as hideView and also releases the presenter and nulls the container
     * and activity. After this, ensureView no longer builds a view.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PickUpLogger.logThrottled("release ");
        this.shown = false;
        if (this.pickUpView != null) {
            this.pickUpView.release();
            this.pickUpView = null;
        }
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
            FloatWindowManager.getInstance().setFloatView(null);
            if (this.container != null) {
                this.container.removeView(this.rootView);
            }
            this.rootView = null;
        }
        PickUpHideListener pickUpHideListener = this.presenter;
        if (pickUpHideListener != null) {
            pickUpHideListener.release();
            this.presenter = null;
        }
        this.container = null;
        this.activity = null;
    }

    /**
     * Like setContentText, this does nothing when no view exists, and the text is not stored.
     * Values set before show or after a hide are therefore dropped.
     */
    public void setContentOperateStatus(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46204, new Class[]{String.class}, Void.TYPE).isSupported || this.pickUpView == null) {
            return;
        }
        this.pickUpView.setContentOpearteStatusTv(str);
    }

    public void setContentText(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46203, new Class[]{String.class}, Void.TYPE).isSupported || this.pickUpView == null) {
            return;
        }
        this.pickUpView.setContentTv(str);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setPendingText(String str) {
        this.pendingText = str;
    }

    /**
     * ensureView runs first so that pickUpView exists before it is given the state. The float
     * frame is made visible only when PickUpView provides one.
     */
    public void show(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46206, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ensureView();
        this.pickUpView.show(this.state);
        if (this.pickUpView.getFloatFrame() != null) {
            this.pickUpView.getFloatFrame().setVisibility(View.VISIBLE);
        }
        PickUpLogger.logThrottled(" show ");
        this.shown = true;
    }

    /**
     * Builds and attaches the view, then delegates the slide to PickUpAnimator. It does not set
     * shown, so hide treats the overlay as not shown unless show has also run.
     */
    public void showWithAnimation(int i2, float f2, float f3, long j2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i2), new Float(f2), new Float(f3), new Long(j2)}, this, changeQuickRedirect, false, 46200, new Class[]{Integer.TYPE, Float.TYPE, Float.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ensureView();
        PickUpAnimator.animateTranslation(i2, this, f2, f3, j2);
    }

    // Checks whether the touch's raw screen position lies within the view's on-screen bounds.
    public boolean isTouchInside(View view, MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 46198, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The bounds are inclusive on every edge. For example, a view on screen at (100, 200)
        // sized 50×40 spans x 100–150 and y 200–240, so a raw touch at (150, 240) counts as
        // inside, while (151, 240) does not.
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        return rawX >= ((float) iArr[0]) && rawX <= ((float) (iArr[0] + view.getWidth())) && rawY >= ((float) iArr[1]) && rawY <= ((float) (iArr[1] + view.getHeight()));
    }

    public void hide(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46208, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PickUpLogger.logThrottled(" hide ");
        // The toast fires before the shown check, so each call shows it while pendingText is
        // non-empty.
        if (!StringUtils.isEmpty(this.pendingText)) {
            ToastUtil.showToast(this.pendingText);
        }
        if (!this.shown) {
            return;
        }
        // Touch is turned off before teardown, so the view stops accepting input while it is being
        // removed.
        if (this.pickUpView != null) {
            this.pickUpView.setCanTouch(false);
        }
        // Either value of z leads to the same hideView teardown.
        if (z) {
            hideView();
        } else {
            hideView();
        }
        this.shown = false;
    }
}
