/*
 * Builds one OralQuestionController from the plugin's activity and forwards confirm dialogs, the
 * permission tip, spoken tips and permission-dialog dismissal to it. Each method apart from the
 * constructor first asks PatchProxy whether the call is handled there; if so, it returns without
 * running its own body. Each forward is skipped once the controller is null. That happens in
 * onDestroy, so calls made after destruction do nothing.
 */
package com.dradenor.yike.mvp.plugin.oralquestion;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.oralquestion.plugin.OralQuestionPlugin;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

public class OralPlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owned by this presenter and set to null in onDestroy after being released, which turns every
     * forwarding method below into a no-op.
     */
    private OralQuestionController controller;

    public OralPlugin(OralQuestionPlugin oralQuestionPlugin) {
        super(oralQuestionPlugin.activity);
        controller = new OralQuestionController(oralQuestionPlugin.activity);
    }

    public void showConfirmDialog(String title, String content, String cancelText, String confirmText, final DialogClickListener dialogClickListener) {
        if (PatchProxy.proxy(new Object[]{title, content, cancelText, confirmText, dialogClickListener}, this, changeQuickRedirect, false, 45335, new Class[]{String.class, String.class, String.class, String.class, DialogClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if(controller!=null){
            controller.showConfirmDialog(title, content, cancelText, confirmText, dialogClickListener);
        }
    }

    /**
     * 请求权限提示
     */
    public void showPermissionTip(String title, String content, Callback callback) {
        if (PatchProxy.proxy(new Object[]{title, content, callback}, this, changeQuickRedirect, false, 45336, new Class[]{String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }

        if(controller!=null){
            controller.showPermissionTip(title, content, callback);
        }
    }

    /**
     * Only dismisses the permission dialog, through checkPermission. The controller stays usable;
     * its tips view and activity reference are freed only in onDestroy.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(controller != null){
            controller.checkPermission();
        }
    }

    public void showTips(String content, String voicePath,  Callback callback) {
        if (PatchProxy.proxy(new Object[]{content, voicePath, callback}, this, changeQuickRedirect, false, 45338, new Class[]{String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if(controller != null){
            controller.showTips(content, voicePath, callback);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 45339, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base presenter's teardown runs first, then the controller is released and dropped,
        // so later calls find a null controller and return.
        super.onDestroy(lifecycleOwner);
        if(controller != null){
            controller.release();
            controller = null;
        }
    }

}
