/*
 * Drives the live room's three layout animations and tracks the screen state as normal, full or
 * half. Containers arrive through chained setters, and initAnimators then builds a resizer over
 * the screen and primary containers, a panel animator, and a mask animator over the mask and
 * secondary containers. setShown toggles between normal and full, while setShownAnimated enters
 * half screen or leaves half or full. The state changes only when a resize's end callback fires,
 * and each change is pushed to the top activity's LivingRoomViewModel. The setters and
 * initAnimators must run before either show method, since those use the animators without null
 * checks.
 */
package com.dradenor.yike.mvp.animation;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.LogUtil;

/**
 * DESC：直播间主框架动画
 */
@ComponentAlias(name = "直播间主框架动画")
public class LivingRoomComponentAnimExecutorDispatchComponentServiceImpl extends AbsComponentService implements Expandable {
    /**
     * When a patch is installed, each guarded method returns early with the patch's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each container is read once by initAnimators, so setting one after that call does not reach
     * the animators.
     */
    private ViewGroup screenContainer;
    private ViewGroup panelContainer;
    private ViewGroup maskContainer;
    private ViewGroup primaryContainer;
    private ViewGroup secondaryContainer;
    private DualViewResizer screenAnimator;
    private SingleViewAnimator panelAnimator;
    private TwoViewAnimator maskAnimator;
    /**
     * Set at the end of a half-screen entry. It records whether that entry started from full, and
     * it steers the next entry into half.
     */
    private boolean restoreFull = false;
    /**
     * Changes only in resize end callbacks. While a resize runs, it still holds the state being
     * left, so a call made during the animation acts on that old state.
     */
    private LivingRoomViewModel.AnimationState screenState = LivingRoomViewModel.AnimationState.normal;

    public LivingRoomComponentAnimExecutorDispatchComponentServiceImpl(ComponentServices.ComponentHost componentHost) {
        super(componentHost);
    }

    public LivingRoomComponentAnimExecutorDispatchComponentServiceImpl setScreenContainer(ViewGroup viewGroup) {
        this.screenContainer = viewGroup;
        return this;
    }

    public LivingRoomComponentAnimExecutorDispatchComponentServiceImpl setPanelContainer(ViewGroup viewGroup) {
        this.panelContainer = viewGroup;
        return this;
    }


    public LivingRoomComponentAnimExecutorDispatchComponentServiceImpl setMaskContainer(ViewGroup viewGroup) {
        this.maskContainer = viewGroup;
        return this;
    }

    public LivingRoomComponentAnimExecutorDispatchComponentServiceImpl setPrimaryContainer(ViewGroup viewGroup) {
        this.primaryContainer = viewGroup;
        return this;
    }

    public LivingRoomComponentAnimExecutorDispatchComponentServiceImpl setSecondaryContainer(ViewGroup viewGroup) {
        this.secondaryContainer = viewGroup;
        return this;
    }

    /**
     * Builds the animators from the containers as they are now and publishes the starting state,
     * which is normal on first use.
     */
    public LivingRoomComponentAnimExecutorDispatchComponentServiceImpl initAnimators() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37850, new Class[0], LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.class);
        if (result.isSupported) {
            return (LivingRoomComponentAnimExecutorDispatchComponentServiceImpl) result.result;
        }
        this.screenAnimator = new DualViewResizer(this.screenContainer, this.primaryContainer);
        this.panelAnimator = new SingleViewAnimator(this.panelContainer);
        this.maskAnimator = new TwoViewAnimator(this.maskContainer, this.secondaryContainer);
        notifyStateChanged();
        return this;
    }

    private boolean isNormal() {
        return this.screenState == LivingRoomViewModel.AnimationState.normal;
    }

    /**
     * True only in full state; half does not count as shown.
     */
    @Override
    public boolean isShown() {
        return this.screenState == LivingRoomViewModel.AnimationState.full;
    }

    /**
     * True only in the half-screen state.
     */
    public boolean isHalf() {
        return this.screenState == LivingRoomViewModel.AnimationState.half;
    }

    @Override
    public boolean isAnimating() {
        return this.screenState == LivingRoomViewModel.AnimationState.normal;
    }

    @Override
    public void setShown(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37851, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Half screen blocks the toggle. The call logs, shows a toast when the context allows one,
        // and returns without changing anything.
        if (isHalf()) {
            LogUtil.logError("fullScreen", "正在半全屏中，稍后再执行全屏动画");
            if (LiveContext.canShowToast()) {
                ToastUtil.show("正在半全屏中，稍后再执行全屏动画");
                return;
            }
            return;
        }
        // The flag passed in is not consulted. The call toggles on the current state: normal goes
        // to full, with panel and mask in; full goes back to normal (the room's first size, as the
        // rooms lay the courseware out at the start), with both out.
        if (isNormal()) {
            // Panel and mask start together with the resize, but only the resize's end moves the
            // state to full and publishes it.
            this.screenAnimator.showAspect(false, new DualViewResizer.ResizeCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                void onEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37855, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onEnd();
                    LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.screenState = LivingRoomViewModel.AnimationState.full;
                    LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.notifyStateChanged();
                }
            });
            this.panelAnimator.animateIn();
            this.maskAnimator.animateIn();
        } else {
            this.screenAnimator.showFixed(false, new DualViewResizer.ResizeCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                void onEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37856, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onEnd();
                    LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.screenState = LivingRoomViewModel.AnimationState.normal;
                    LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.notifyStateChanged();
                }
            });
            this.panelAnimator.animateOut();
            this.maskAnimator.animateOut();
        }
    }

    @Override
    public void setShownAnimated(boolean z, final HybridWebView.WebViewCallback webViewCallback, boolean z2) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), webViewCallback, new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37852, new Class[]{Boolean.TYPE, HybridWebView.WebViewCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Leaving half or full screen goes back to the room's first size. This does nothing when
        // already normal, and the web callback is then not called.
        if (!z) {
            if (isNormal()) {
                return;
            }
            this.screenAnimator.showFixed(false, new DualViewResizer.ResizeCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                void onEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37858, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onEnd();
                    LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.screenState = LivingRoomViewModel.AnimationState.normal;
                    LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.notifyStateChanged();
                    if (webViewCallback != null) {
                        webViewCallback.call("");
                        ComponentLogger.debug("HDMakeInteractFullScreen", "回调给fe");
                    }
                }
            });
            // The panel is in only in full state, so it is taken out only from there, while the
            // mask is animated out from half or full.
            if (isShown()) {
                this.panelAnimator.animateOut();
            }
            this.maskAnimator.animateOut();
            return;
        }
        // Already half screen: nothing runs and the web callback is not called. Half screen widens
        // the courseware to the full width, into the place of the mask it folds.
        if (isHalf()) {
            return;
        }
        // Runs from normal or from full.
        this.screenAnimator.showFullWidth(false, new DualViewResizer.ResizeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            void onEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37857, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onEnd();
                // Read before the state becomes half, so this is true when half was entered from
                // full. For example, full to half sets it true, and leaving half leaves it set, so
                // the next entry from normal takes the panel branch below.
                LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.restoreFull = LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.isShown();
                LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.screenState = LivingRoomViewModel.AnimationState.half;
                LivingRoomComponentAnimExecutorDispatchComponentServiceImpl.this.notifyStateChanged();
                if (webViewCallback != null) {
                    webViewCallback.call("");
                    ComponentLogger.debug("HDMakeInteractFullScreen", "回调给fe");
                }
            }
        });
        // The panel goes out when coming from full or while restoreFull is still set, and only
        // this branch clears the flag. Otherwise the mask comes in.
        if (isShown() || this.restoreFull) {
            this.restoreFull = false;
            this.panelAnimator.animateOut();
        } else {
            this.maskAnimator.animateIn();
        }
    }

    /**
     * Pushes screenState to screenStateData of the top activity's LivingRoomViewModel. If the cast
     * to FragmentActivity or the lookup throws, the exception is printed and nothing is published,
     * but screenState keeps its new value.
     */
    private void notifyStateChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            LivingRoomViewModel.of((FragmentActivity) TopActivityProvider.getTopActivity()).screenStateData.setValue(this.screenState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
