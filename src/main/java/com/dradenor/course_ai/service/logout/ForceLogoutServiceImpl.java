/*
 * Wires the forced-logout flow for a live room: a LogoutPlugin is built from the host activity and
 * ids, a LogoutMessageListener is registered on it, and the LastPcContent field of the activity's
 * LivingRoomViewModel acts as the trigger. The plugin's onLogout posts true to that field, and a
 * forever observer on the field calls showDialog on each change. Because the observer is not tied
 * to a lifecycle, onDestroy must remove it and the message listener and then drop the plugin.
 */
package com.dradenor.course_ai.service.logout;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.R;
import com.dradenor.yike.mvp.plugin.plugin.logout.LogoutMessageListener;
import com.dradenor.yike.mvp.plugin.plugin.logout.LogoutPlugin;
import com.dradenor.yike.mvp.plugin.plugin.logout.model.LogoutCallback;
import com.dradenor.yike.mvp.plugin.plugin.logout.model.LogoutParams;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ForceLogoutComponentService;

public class ForceLogoutServiceImpl extends AbsComponentService implements ForceLogoutComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registered on logoutPlugin in init and removed again in onDestroy.
     */
    private LogoutMessageListener logoutController;
    private LogoutPlugin logoutPlugin;
    /**
     * Kept so the forever observer can be removed later; it is set to null once removed, so a
     * second onDestroy skips the removal.
     */
    private Observer logoutObserver;


    public ForceLogoutServiceImpl(ComponentHost host, long courseId, long lessonId, long millisLogout) {
        super(host);
        initLogoutPlugin(courseId, lessonId, millisLogout);
    }

    private void initLogoutPlugin(long courseId, long lessonId,long millisLogout){
        if (PatchProxy.proxy(new Object[]{courseId, lessonId, millisLogout}, this, changeQuickRedirect, false, 28929, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a LiveBaseActivity, otherwise this cast throws during
        // construction.
        final LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        logoutPlugin = new LogoutPlugin(new LogoutParams(activity, lessonId, courseId, millisLogout), new LogoutCallback() {
            @Override
            public void onLogout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28931, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // postValue hands the value to the main thread, where the observer registered
                // below reacts by showing the dialog.
                ViewModelProviders.of(activity).get(LivingRoomViewModel.class).LastPcContent.postValue(true);
            }

            @Override
            public void changeSkin(TextView tvConfirmOrErrorCancel) {
                if (PatchProxy.proxy(new Object[]{tvConfirmOrErrorCancel}, this, changeQuickRedirect, false, 28932, new Class[]{TextView.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Restyles the plugin's confirm/cancel button with this module's text colour and
                // background drawable.
                tvConfirmOrErrorCancel.setTextColor(-1);
                tvConfirmOrErrorCancel.setBackgroundResource(R.drawable.live_set_answer_time_bg_btn);
            }


        });
        logoutController = new LogoutMessageListener(logoutPlugin);
        logoutPlugin.setMessageListener(logoutController);
        // observeForever keeps delivering changes regardless of lifecycle state, which is why the
        // observer instance is stored in logoutObserver for manual removal.
        ViewModelProviders.of(activity).get(LivingRoomViewModel.class).LastPcContent.observeForever(
                logoutObserver = new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 28934, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // handleLogout does not read the value, so any change to the field opens
                        // the dialog, whether true or false.
                        handleLogout((Boolean) o);
                    }

                    public void handleLogout(Boolean content) {
                        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 28933, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The plugin may already be null after onDestroy, in which case nothing is
                        // shown.
                        if (logoutPlugin != null) {
                            logoutPlugin.showDialog();
                        }
                    }
                });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 28930, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cleanup runs after the base class's onDestroy; each removal is wrapped so that an
        // exception is printed and the rest of the teardown still runs.
        super.onDestroy(owner);
        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        if (logoutObserver != null) {
            try {
                ViewModelProviders.of(activity).get(LivingRoomViewModel.class).LastPcContent.removeObserver(logoutObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            logoutObserver = null;
        }
        // Owner-bound observers are removed only when the activity is no longer alive. Errors from
        // the removal are printed and ignored.
        if (!ActivityUtils.isActivityAlive(activity)) {
            try {
                ViewModelProviders.of(activity).get(LivingRoomViewModel.class).LastPcContent.removeObservers(owner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Detaches the listener registered in init before the plugin reference is dropped.
        if (logoutPlugin != null) {
            logoutPlugin.removeMessageListener(logoutController);
        }
        logoutPlugin = null;
    }
}
