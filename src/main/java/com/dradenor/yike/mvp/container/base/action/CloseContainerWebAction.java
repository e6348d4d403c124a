/*
 * Handles the closeContainer request for a container view. It looks up the app container by the
 * view's containerId and calls registerSelf on it, then posts true to containerClosed on the
 * activity's LivingRoomViewModel. The work lives in onContainerAction because ContainerAction
 * leaves onAction empty.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;

import org.json.JSONObject;

/**
 * App容器关闭事件
 */
@FeAction(name = "closeContainer")
public class CloseContainerWebAction extends ContainerAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onContainerAction(Activity activity, JSONObject jsonObject, final AbsLifeCycleContainerView container) {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, container}, this, changeQuickRedirect, false, 38916, new Class[]{Activity.class, JSONObject.class, AbsLifeCycleContainerView.class}, Void.TYPE).isSupported) {
            return;
        }

        // The lookup by id may find nothing; in that case only the view-model notification
        // happens.
        AbsAppContainer appContainer = ContainerManager.getInstance().getContainer(container.containerId);
        if (appContainer != null) {
            appContainer.registerSelf();
        }
        // The cast to FragmentActivity throws if the activity is not one. The exception is caught
        // and printed, so the registerSelf step before it still stands.
        try {
            LivingRoomViewModel.get((FragmentActivity) activity).containerClosed.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
