/*
 * Creates a SellBubblePlugin during construction from the course's recommend switch value and the
 * two view groups passed in, and shows it at once unless a registered PangtingCountDownService is
 * counting down. showBubble lets other components show it later. An observer on the activity's
 * LivingRoomViewModel bubbleVisible data asks it to re-lay itself out. The plugin reference is the
 * only state these paths share; onDestroy clears it and each path checks for null.
 */
package com.dradenor.yike.mvp.plugin.sellbubble;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ResponseWrapper;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.RecommendConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.sell.BubbleHost;
import com.baidu.homework.livecommon.sell.SellBubblePlugin;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.ptcountdown.PangtingCountDownService;

public class SellBubbleComponentServiceImpl extends AbsComponentServiceV2 implements
        SellBubbleComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initPlugin and cleared in onDestroy, so every user checks it for null.
     */
    private SellBubblePlugin sellBubblePlugin;

    public SellBubbleComponentServiceImpl(ComponentHost componentHost,
                                          final ViewGroup container, final ViewGroup overlay,
                                          final long courseId, final long lessonId) {
        super(componentHost);
        initPlugin(courseId, lessonId, container, overlay);
    }

    private void initPlugin(final long courseId, final long lessonId, final ViewGroup container,
                            final ViewGroup overlay) {
        // When PatchProxy.proxy reports the call as supported, the method returns without running
        // its own body; showBubble, onDestroy and both observer methods open with the same guard.
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), container,
                        overlay}, this, changeQuickRedirect, false, 47924, new Class[]{long.class,
                        long.class, ViewGroup.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        String recommend = "";
        // The anonymous TypeToken subclass keeps the RecommendConfig type for the switch lookup;
        // when the result has no data, recommend stays the empty default.
        ResponseWrapper<RecommendConfig> recommendConfig = ClassSwitchHelper
                .getSwitchData(
                courseId, lessonId, SwitchKey.RECOMMENDSWITCH,
                new TypeToken<RecommendConfig>() {
                }.getType());
        // The host activity must be a LiveBaseActivity, as it serves as the plugin's context and
        // as lifecycle owner and scope for the view model below.
        LiveBaseActivity liveBaseActivity = (LiveBaseActivity) getHost().getActivity();
        if (recommendConfig.data != null) {
            recommend = recommendConfig.data.recommend;
        }
        // The BubbleHost hands the plugin the constructor's container and overlay and always
        // reports a non-full-screen layout.
        sellBubblePlugin = new SellBubblePlugin(liveBaseActivity, lessonId, courseId, 1, recommend, new BubbleHost() {
            @Override
            public ViewGroup getContainer() {
                return container;
            }

            @Override
            public ViewGroup getOverlay() {
                return overlay;
            }

            @Override
            public boolean isFullScreen() {
                return false;
            }

        });
        // Show the bubble right away unless the countdown is running
        PangtingCountDownService component = host.getComponent(PangtingCountDownService
                .class);
        // A missing countdown component counts as a stopped countdown; while it is counting down,
        // the bubble stays hidden until a caller invokes showBubble.
        if (component == null) {
            sellBubblePlugin.show();
        } else if (!component.isCountingDown()) {
            sellBubblePlugin.show();
        }
        // With the activity as lifecycle owner, LiveData delivers values only while it is at least
        // started and drops the observer once it is destroyed.
        LivingRoomViewModel.getInstance(liveBaseActivity).bubbleVisible.observe(
                liveBaseActivity, new Observer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Boolean visible) {
                        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 47930, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onVisibleChanged(visible);
                    }

                    public void onVisibleChanged(Boolean visible) {
                        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 47929, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only a true value with a plugin still present reaches the plugin,
                        // through onLayoutChanged; a false value leaves it untouched.
                        if (visible && sellBubblePlugin != null) {
                            if (visible) {
                                sellBubblePlugin.onLayoutChanged();
                            } else {
                                sellBubblePlugin.onViewportChanged();
                            }
                        }
                    }

                });
    }

    @Override
    public void showBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47927, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        if (sellBubblePlugin != null) {
            sellBubblePlugin.show();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47928, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Superclass teardown runs first; dropping the plugin afterwards turns later showBubble
        // calls and visibility updates into no-ops.
        super.onDestroy(owner);
        sellBubblePlugin = null;
    }

}
