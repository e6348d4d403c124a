/*
 * Drives the oral-question UI on one activity: a permission dialog, a themed confirm dialog, and
 * an overlay that shows tip text while playing its audio. The constructor creates the
 * PermissionDialog and an OralTipsView bound to the activity's content view. getPermissionHelper
 * recreates the dialog if its field is ever null. Cancelling the permission dialog dismisses it,
 * reports the dialog to the caller's callback, and then hands opening the settings page to
 * CallbackHelper.execute. release clears the activity and frees the tips view, after which
 * showConfirmDialog returns early.
 */
package com.dradenor.yike.mvp.plugin.oralquestion;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.helper.CallbackHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionDialog;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionLogger;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;

import java.util.ArrayList;

public class OralQuestionController {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    // 权限弹窗辅助类
    private PermissionDialog permissionHelper;
    /**
     * Built once in the constructor around the activity's content root; release sets it to null.
     */
    private OralTipsView tipsView;
    /**
     * Cleared by release; showConfirmDialog checks it for null before building a dialog.
     */
    private Activity activity;
    public OralQuestionController(Activity activity) {
        this.permissionHelper = new PermissionDialog(activity);
        this.activity = activity;
        // android.R.id.content is the activity's content root; the tips overlay is added to it
        // only when tips are first played, not here.
        ViewGroup container = activity.findViewById(android.R.id.content);
        tipsView = new OralTipsView(activity, "", container);
    }

    /**
     * Rebuilds the dialog from the stored activity when the field is null. This class never clears
     * that field, so it normally returns the instance made in the constructor.
     */
    private PermissionDialog getPermissionHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45340, new Class[0], PermissionDialog.class);
        if (result.isSupported) {
            return (PermissionDialog) result.result;
        }
        if (this.permissionHelper == null) {
            this.permissionHelper = new PermissionDialog(this.activity);
        }
        return this.permissionHelper;
    }

    /**
     * Only dismisses the permission dialog; no permission state is read or checked here.
     */
    public void checkPermission( ) {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getPermissionHelper().dismiss();
    }

    /**
     * The anonymous listeners below use this activity parameter, captured when the dialog is
     * shown, not the field. A later release therefore does not change the activity passed to the
     * settings page.
     */
    private void showPermissionDialog(Activity activity, String title, String content, int iconRes,final Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, title, content, new Integer(iconRes), callback}, this, changeQuickRedirect, false, 45341, new Class[]{Activity.class, String.class, String.class, Integer.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        getPermissionHelper().showWithTitle(title, content, iconRes, new PermissionDialog.PermissionDialogListener() { // from class: com.dradenor.yike.mvp.plugin.oralquestion.OralQuestionController.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.permission.dialog.PermissionDialog.PermissionDialogListener
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45348, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Confirm only logs; it neither dismisses the dialog nor calls the caller's
                // callback.
                PermissionLogger.logError("showPermissionDialog close");
            }

            @Override // com.dradenor.yike.mvp.plugin.permission.dialog.PermissionDialog.PermissionDialogListener
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45349, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Order on cancel: dismiss first, then give the caller the PermissionDialog
                // through its callback, then pass the settings-page step to
                // CallbackHelper.execute. A null callback skips only the middle step.
                OralQuestionController.this.getPermissionHelper().dismiss();
                Callback currentCallback = callback;
                if(currentCallback!=null){
                    currentCallback.callback(getPermissionHelper());
                }
                CallbackHelper.execute(new Callback() { // from class: com.dradenor.yike.mvp.plugin.oralquestion.OralQuestionController.1.1
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.baidu.homework.base.Callback
                    public void callback(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 45350, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Success and failure of opening the settings page are only logged;
                        // neither result reaches the caller.
                        PermissionCheckUtil.gotoSettingPage(activity, new PermissionCheckUtil.SettingPageCallback() { // from class: com.dradenor.yike.mvp.plugin.oralquestion.OralQuestionController.1.1.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil.SettingPageCallback
                            public void onSuccess() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45351, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                PermissionLogger.logError("gotoSettingPage onSetSuccess");
                            }

                            @Override // com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil.SettingPageCallback
                            public void onFailure() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45352, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                PermissionLogger.logError("gotoSettingPage onSetFail");
                            }
                        });
                    }
                });
            }
        });
    }

    public void showConfirmDialog(String title, String content, String cancelText, String confirmText, final DialogClickListener dialogClickListener) {
        if (PatchProxy.proxy(new Object[]{title, content, cancelText, confirmText, dialogClickListener}, this, changeQuickRedirect, false, 45343, new Class[]{String.class, String.class, String.class, String.class, DialogClickListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // After release the activity is null, so this returns without showing anything; a
        // finishing activity is skipped the same way.
        Activity currentActivity = this.activity;
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }


        ThemedDialog themedDialog = new ThemedDialog();
        themedDialog.createDialog(activity);
        // String concatenation turns title, cancel text and confirm text into Strings, so a null
        // argument becomes the text "null". The content argument is passed unchanged.
        themedDialog.setTexts(""+title, content, ""+cancelText, ""+confirmText);
        // The wrapper forwards each click to the caller's listener and ignores the click when that
        // listener is null.
        themedDialog.setListener(new DialogClickListener() { // from class: com.dradenor.yike.mvp.plugin.oralquestion.OralQuestionController.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45353, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DialogClickListener clickListener = dialogClickListener;
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
            }

            @Override // com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45354, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DialogClickListener clickListener = dialogClickListener;
                if (clickListener != null) {
                    clickListener.onConfirmClick();
                }
            }
        });
        themedDialog.show();
    }

    /**
     * 显示权限提示
     */
    public void showPermissionTip(String title, String content, Callback callback) {
        if (PatchProxy.proxy(new Object[]{title, content,callback}, this, changeQuickRedirect, false, 45344, new Class[]{String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Permission tips shown through this method always use the live_permission_img_mic
        // drawable as their icon.
        showPermissionDialog(activity, title, content, R.drawable.live_permission_img_mic, callback);
    }

    public void showTips(String content,String voicePath,Callback callback) {
        if (PatchProxy.proxy(new Object[]{content, voicePath,callback}, this, changeQuickRedirect, false, 45345, new Class[]{String.class, String.class,Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps the single text/audio pair in a one-item list. OralTipsView plays that list and
        // calls back once it has run past the end.
        ArrayList<OralTipsView.TipItem> tips = new ArrayList<>();
        tips.add(new OralTipsView.TipItem(content, voicePath));
        tipsView.play(tips,callback);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the activity makes showConfirmDialog a no-op from now on. The permission dialog
        // is not dismissed here.
        activity = null;
        if (tipsView != null) {
            tipsView.release();
            tipsView = null;
        }
    }
}
