/*
 * Manages a floating pick-up button over a container that stands in for the courseware view and
 * hands control back when tapped. showView records the view, hides the slides through the located
 * PPTService, shows the button once, attaches a listener made on first use, updates its texts,
 * then hides the chat control bar. Tapping the button reverses this: slides visible, control bar
 * shown, layout and toggle services enabled again. Other methods pass text, hiding and animation
 * to the PickUpViewController while it exists; onRelease releases it and drops every held
 * reference.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.model.ChatControllerBarModel;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.component.service.ToggleService;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.PickUpViewController;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.state.PickUpState;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;

public class MixFloatingButtonComponentServiceImpl extends AbsComponentService implements PPTViewService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cast to FragmentActivity whenever the control bar model is fetched, so it must be one.
     */
    private Activity activity;
    private View.OnClickListener clickListener;
    private ViewGroup container;
    private long endTime;
    /**
     * Kept so showFloatingButton can build a new controller if floatingButton is null.
     */
    private PickUpState floatingConfig;
    private View floatingView;
    private PickUpViewController floatingButton;
    private long startTime;

    public MixFloatingButtonComponentServiceImpl(ComponentHost componentHost, PickUpState pickUpState, ViewGroup viewGroup, Activity activity) {
        super(componentHost);
        this.container = viewGroup;
        // The controller is created eagerly over the given container with the given state.
        this.floatingButton = new PickUpViewController(pickUpState, viewGroup);
        ensureHandler();
        this.floatingConfig = pickUpState;
        this.startTime = pickUpState.startTime;
        this.endTime = pickUpState.endTime;
        this.activity = activity;
        ImLogger.log("MixFloatingButton init ");
    }

    @Override
    public void showView(int i, View view, String str, String str2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), view, str, str2}, this, changeQuickRedirect, false, 47688, new Class[]{Integer.TYPE, View.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("MixFloatingButton show ");
        showFloatingButton(i, view, str, str2);
        // The chat control bar is hidden only after the button has been shown.
        ChatControllerBarModel.of((FragmentActivity) this.activity).getBarVisible().setValue(false);
    }

    private void showFloatingButton(int i, View view, String str, String str2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), view, str, str2}, this, changeQuickRedirect, false, 47689, new Class[]{Integer.TYPE, View.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.floatingView = view;
        // PPTService is looked up at call time; if none is registered, the slides stay as they are
        // but the button still appears.
        PPTService pPTService = ServiceLocator.getInstance().getService(PPTService.class);
        if (pPTService != null) {
            pPTService.setPptVisible(false);
        }
        if (this.floatingButton == null) {
            this.floatingButton = new PickUpViewController(this.floatingConfig, this.container);
        }
        // Only the first show while hidden sets the static PickUpState.state, shows the view and
        // attaches the listener; repeat calls just update texts and may animate.
        if (!this.floatingButton.shown) {
            PickUpState.state = i;
            this.floatingButton.show(view);
            if (this.clickListener == null) {
                createClickListener();
            }
            this.floatingButton.setOnClickListener(this.clickListener);
        }
        // Empty or null strings skip the update and keep the texts already on the button.
        if (!StringUtils.isEmpty(str)) {
            updateButtonName(str);
        }
        if (!StringUtils.isEmpty(str2)) {
            updateStatusName(str2);
        }
        // Example: state 1006 calls animatePickUp(1006, 150f, 0f, 500), which calls
        // showWithAnimation with those values; this happens even when the button was already
        // shown. Any other state shows no animation.
        if (i == 1006) {
            animatePickUp(i, 150.0f, 0.0f, 500L);
        }
    }

    private void updateStatusName(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 47690, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("MixFloatingButton updateStatusName content [ " + str + " ]");
        if (StringUtils.isEmpty(str)) {
            return;
        }
        PickUpViewController pickUpViewController = this.floatingButton;
        if (pickUpViewController != null) {
            pickUpViewController.setContentOperateStatus(str);
        }
    }

    @Override
    public void setVisible(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47691, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("MixFloatingButton hide ");
        PickUpViewController pickUpViewController = this.floatingButton;
        if (pickUpViewController != null) {
            // The flag goes to the controller's hide unchanged; this does nothing after onRelease.
            pickUpViewController.hide(z);
        }
    }

    public void animatePickUp(int i, float f, float f2, long j) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Float(f), new Float(f2), new Long(j)}, this, changeQuickRedirect, false, 47694, new Class[]{Integer.TYPE, Float.TYPE, Float.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("MixFloatingButton showPickUpTranslationXAnimator questionType [ " + i + " ]");
        PickUpViewController pickUpViewController = this.floatingButton;
        if (pickUpViewController != null) {
            // Arguments are passed through as they are; skipped once the controller has been
            // released.
            pickUpViewController.showWithAnimation(i, f, f2, j);
        }
    }

    public void updateButtonName(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 47695, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("MixFloatingButton updateButtonName content [ " + str + " ]");
        if (StringUtils.isEmpty(str)) {
            return;
        }
        PickUpViewController pickUpViewController = this.floatingButton;
        if (pickUpViewController != null) {
            // Sets the button's content text, while showMessage sets its pending text.
            pickUpViewController.setContentText(str);
        }
    }

    @Override
    public void showMessage(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 47696, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("MixFloatingButton updateTips tipsName [ " + str + " ]");
        PickUpViewController pickUpViewController = this.floatingButton;
        if (pickUpViewController != null) {
            // Sets the pending text on the controller; no check for empty input here, unlike the
            // two name updates.
            pickUpViewController.setPendingText(str);
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Base release runs first; the later null checks in every method make calls after this do
        // nothing.
        super.onRelease();
        PickUpViewController pickUpViewController = this.floatingButton;
        if (pickUpViewController != null) {
            pickUpViewController.release();
            this.floatingButton = null;
        }
        this.floatingConfig = null;
        this.container = null;
        this.clickListener = null;
        this.floatingView = null;
    }

    private void createClickListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Made once and reused for later shows; it refers back to this service to reach the
        // activity.
        this.clickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47701, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ImLogger.log("MixFloatingButtonclick float button");
                PPTService pPTService = ServiceLocator.getInstance().getService(PPTService.class);
                if (pPTService != null) {
                    // The slides and the chat control bar are restored together, and only when
                    // PPTService exists.
                    pPTService.setPptVisible(true);
                    ChatControllerBarModel.of((FragmentActivity) MixFloatingButtonComponentServiceImpl.this.activity).getBarVisible().setValue(true);
                }
                Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
                if (expandable != null) {
                    // If the expandable panel is not shown it gets setShown(false); if it is
                    // shown, the room layout is enabled again instead.
                    if (!expandable.isShown()) {
                        expandable.setShown(false);
                    } else {
                        RoomLayoutApi roomLayoutApi = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                        if (roomLayoutApi != null) {
                            roomLayoutApi.setLayoutEnabled(true);
                        }
                    }
                }
                // The toggle service is enabled on every tap, whatever happened above.
                ToggleService toggleService = ServiceLocator.getInstance().getService(ToggleService.class);
                if (toggleService != null) {
                    toggleService.setEnabled(true);
                }
            }
        };
    }
}
