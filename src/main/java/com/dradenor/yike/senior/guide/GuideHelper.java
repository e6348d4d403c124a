/*
 * Sends the user to a separate companion app when it is installed; otherwise it offers a dialog
 * that can open a web guide page. showGuide checks for the app by package name through the
 * application context's package manager. If the app is found, it shows a toast and launches it; if
 * not, it builds and shows the install dialog, whose positive button opens the guide page. All
 * methods are static and keep no state beyond the Robust redirect field.
 */
package com.dradenor.yike.senior.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.MDialog;
import com.syronix.dialogs.internal.MButton;

public class GuideHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showGuide(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 52379, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null activity: nothing is shown or launched.
        if (activity == null) {
            return;
        }
        if (isFlipAppInstalled()) {
            ToastUtil.showToast(activity.getResources().getText(R.string.senior_guide_flip_did_installed));
            launchFlipApp(activity);
        } else {
            showInstallDialog(activity);
        }
    }

    /**
     * Builds a two-button dialog from string resources; the positive button opens the guide page
     * and the negative callback does nothing itself.
     */
    private static void showInstallDialog(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 52380, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        MDialog dialog = new MDialog.Builder(activity).title(activity.getResources().getString(R.string.senior_guide_flip_install_ask))
                .content(activity.getResources().getString(R.string.senior_guide_flip_go_install))
                .negativeText(activity.getResources().getString(R.string.senior_guide_flip_cancel))
                .positiveText(activity.getResources().getString(R.string.senior_guide_flip_see_guide))
                .onPositive(new MDialog.ButtonCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(MDialog mDialog, com.syronix.dialogs.DialogAction action) {
                        if (PatchProxy.proxy(new Object[]{mDialog, action}, this, changeQuickRedirect, false, 52386, new Class[]{MDialog.class, com.syronix.dialogs.DialogAction.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        openGuidePage(activity);
                    }
                }).onNegative(new MDialog.ButtonCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(MDialog mDialog, com.syronix.dialogs.DialogAction action) {

                    }
                }).build();

        // Buttons are restyled after build() and before show(), because getActionButton reads them
        // from the built dialog.
        MButton button = dialog.getActionButton(com.syronix.dialogs.DialogAction.POSITIVE);
        button.setBackgroundResource(R.drawable.senior_guide_seek_layer_list);
        button.setTextColor(activity.getResources().getColor(R.color.c17));

        MButton button1 = dialog.getActionButton(com.syronix.dialogs.DialogAction.NEGATIVE);
        button1.setBackgroundResource(R.drawable.senior_guide_seek_help_layer);
        button1.setTextColor(activity.getResources().getColor(R.color.c5));
        // getWindow() can be null, so the window type is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(1000);
        }
        dialog.show();
    }

    /**
     * Opens the fixed guide page address through the app's page jump helper.
     */
    private static void openGuidePage(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 52381, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        LivePageJumpHelper.pageJump(activity, "https://guide.example/flipped/view/user/guide");
    }


    /**
     * Builds the other app's launch intent and starts it in a new task that is reset if needed,
     * with the launcher category and flags a launcher start uses.
     */
    private static void launchFlipApp(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 52382, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = LiveContext.getContext().getPackageManager().getLaunchIntentForPackage("com.huanxiongenglish.flip");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; the exception is printed
     * and info stays null, so the result is false.
     */
    private static boolean isFlipAppInstalled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 52384, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        PackageInfo info = null;
        try {
            info = LiveContext.getContext().getPackageManager().getPackageInfo("com.huanxiongenglish.flip", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return !(info == null);
    }

}
