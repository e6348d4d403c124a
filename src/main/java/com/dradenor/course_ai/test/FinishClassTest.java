/*
 * Adds a debug-panel action whose callback adds two buttons for end-of-class UI. The first button
 * asks the FinishClassContract service from the ServiceLocator to show itself. The second posts
 * true to the showKickOutDialog LiveData of the activity's LivingRoomViewModel. Both buttons
 * resolve their targets when clicked, and each callback first defers to its Robust patch proxy.
 */
package com.dradenor.course_ai.test;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.service.finish.FinishClassContract;

public class FinishClassTest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * activity and panel are final so the nested anonymous classes can capture them. activity must
     * be a FragmentActivity, or the second button's cast throws ClassCastException at click time.
     */
    static void addFinishTests(final Activity activity, final DebugPanel panel) {
        if (PatchProxy.proxy(new Object[]{activity, panel}, null, changeQuickRedirect, true, 29175, new Class[]{Activity.class, DebugPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        panel.addActionButton("退出教室", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object n) {
                if (PatchProxy.proxy(new Object[]{n}, this, changeQuickRedirect, false, 29176, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                panel.addButton("结课弹窗", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29177, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        FinishClassContract finishClassContract = (FinishClassContract) ServiceLocator.getInstance().getService(FinishClassContract.class);
                        // If no contract is registered, the click does nothing.
                        if (finishClassContract != null) {
                            finishClassContract.show();
                        }
                    }
                });
                panel.addButton("互踢弹窗", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29178, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // ViewModelProviders.of returns the activity-scoped instance, so observers
                        // elsewhere on this activity see the value. postValue hands it to them on
                        // the main thread.
                        ViewModelProviders.of((FragmentActivity) activity).get(LivingRoomViewModel.class).showKickOutDialog.postValue(true);
                    }
                });
            }
        });
    }
}
