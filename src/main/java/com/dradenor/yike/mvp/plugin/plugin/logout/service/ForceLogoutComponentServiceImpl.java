/*
 * Wires the forced-logout flow for one live room. A matching logout signal reaches the plugin's
 * callback, which posts true into the activity-scoped LivingRoomViewModel's logoutLiveData. An
 * observer on that same LiveData then asks the plugin to show the blocking dialog. Any value
 * delivered there, from this or another poster, shows the dialog, because the observer ignores the
 * value. onDestroy removes the observer, unregisters the listener and clears logoutPlugin, which
 * the observer checks first.
 */
package com.dradenor.yike.mvp.plugin.plugin.logout.service;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.logout.LogoutMessageListener;
import com.dradenor.yike.mvp.plugin.plugin.logout.LogoutPlugin;
import com.dradenor.yike.mvp.plugin.plugin.logout.model.LogoutCallback;
import com.dradenor.yike.mvp.plugin.plugin.logout.model.LogoutParams;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

@ComponentAlias(name = "被迫登出")
public class ForceLogoutComponentServiceImpl extends AbsComponentService implements ForceLogoutComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null after onDestroy; the observer treats null as nothing to show.
     */
    private LogoutPlugin logoutPlugin;

    private LogoutMessageListener receiver;
    /**
     * Kept so the forever observer can be removed by reference in onDestroy.
     */
    private Observer<Boolean> logoutObserver;

    public ForceLogoutComponentServiceImpl(ComponentHost componentHost, long courseId, long lessonId) {
        super(componentHost);
        // Setup runs in the constructor, so the host must already have an activity, and class info
        // must be available for this course and lesson.
        setup(courseId, lessonId);
    }

    private void setup(long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 46680, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        // Read once here; every later signal is compared against this stamp.
        long milliSecond = ClassInfoProvider.get(courseId, lessonId).info.milliSecond;
        // Argument order is lessonId then courseId, matching the LogoutParams constructor.
        logoutPlugin = new LogoutPlugin(new LogoutParams(activity, lessonId, courseId, milliSecond), new LogoutCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46682, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // postValue can be called from any thread and delivers on the main thread, where
                // the observer below shows the dialog.
                ViewModelProviders.of(activity).get(LivingRoomViewModel.class).logoutLiveData.postValue(true);
            }

            @Override
            public void changeSkin(TextView textView) {
                if (PatchProxy.proxy(new Object[]{textView}, this, changeQuickRedirect, false, 46683, new Class[]{TextView.class}, Void.TYPE).isSupported) {
                    return;
                }
                int skinType = ChangeSkinUtil.getSkinType();
                // Only skin type 1 gets preset dialog colors; any other type, or an empty preset,
                // leaves the layout's own styling.
                if (skinType == 1) {
                    PreSkin.Dialog dialog = ChangeSkinUtil.getPreSkin().dialog;
                    if (!dialog.isEmpty()) {
                        textView.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialog.positiveBtnTextColor));
                        ChangeSkinUtil.setViewStateBackground(textView, dialog.positiveBtnColor, "", dialog.positiveBtnPressedColor, "", "", 80.0f);
                    }
                }
            }
        });
        receiver = new LogoutMessageListener(logoutPlugin);
        // Same effect as LogoutPlugin.setMessageListener, which calls registerSignalConsumer.
        logoutPlugin.registerSignalConsumer(receiver);
        final LivingRoomViewModel livingRoomViewModel = ViewModelProviders.of(activity).get(LivingRoomViewModel.class);
        // observeForever binds to no lifecycle, so this observer stays until it is removed by hand
        // in onDestroy.
        livingRoomViewModel.logoutLiveData.observeForever(logoutObserver = new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // androidx.lifecycle.Observer
            public void onChanged(Boolean bool) {
                if (!PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 46685, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    handleLogout(bool);
                }
            }

            public void handleLogout(Boolean bool) {
                // Guards against deliveries that arrive after onDestroy has cleared logoutPlugin.
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 46684, new Class[]{Boolean.class}, Void.TYPE).isSupported || ForceLogoutComponentServiceImpl.this.logoutPlugin == null) {
                    return;
                }
                ForceLogoutComponentServiceImpl.this.logoutPlugin.showDialog();
            }
        });
    }

    @Override // com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 46681, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        // When the activity is already destroyed, the ViewModel is left alone; the observer then
        // stays registered but finds logoutPlugin null and does nothing.
        if (!ActivityUtils.isActivityDestroyed(activity)) {
            try {
                // removeObservers drops only observers bound to this owner, so the forever
                // observer needs the separate removeObserver below.
                ViewModelProviders.of(activity).get(LivingRoomViewModel.class).logoutLiveData.removeObservers(lifecycleOwner);
                if (logoutObserver != null) {
                    ViewModelProviders.of(activity).get(LivingRoomViewModel.class).logoutLiveData.removeObserver(logoutObserver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogoutPlugin logoutPlugin = this.logoutPlugin;
        if (logoutPlugin != null) {
            // Unregistered before the field is cleared, so signals stop reaching the listener.
            logoutPlugin.unregisterSignalConsumer(this.receiver);
        }
        this.logoutPlugin = null;
    }
}
