/*
 * Puts the image picker behind the storage read and write permissions. When both are already held,
 * the picker opens at once with a slide-up transition and the callback is not invoked. Otherwise
 * an explanation sheet comes first, and declining it reports false. Accepting it leads to the
 * system permission request: a grant opens the picker and reports true, a denial reports false.
 * openGalleryChecked is a shortcut that enables original-image selection only for single picks.
 */
package com.baidu.homework.common.camera.picker;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.ButtonBarDialogBuilder;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.parent.R;
import com.dradenor.permission.ParamCallback;
import com.dradenor.permission.PermissionUtils;
import com.syronix.design.dialog.SheetDialogFactory;

import java.util.List;

/**
 * 存储权限辅助类
 */
public final class StoragePermissionHelper {

    /**
     * Checked through PatchProxy.proxy at the start of every method. A supported result replaces
     * the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final StoragePermissionHelper INSTANCE = new StoragePermissionHelper();

    private StoragePermissionHelper() {
    }

    /**
     * 带权限检查的打开媒体选择器
     *
     */
    public static final void openGalleryWithPermission(Activity activity, int maxSelectable,
                                                       int requestCode, boolean isOriginalEnable,
                                                       final ParamCallback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[]{
                activity, Integer.valueOf(maxSelectable), Integer.valueOf(requestCode),
                Byte.valueOf(isOriginalEnable ? (byte) 1 : (byte) 0), callback
        }, null, changeQuickRedirect, true, 5455, new Class[]{
                Activity.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ParamCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Both permissions must be held. If either is missing, the explanation sheet is shown
        // instead.
        if (PermissionUtils.checkPermissions(activity, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ImagePicker.openMatisse(activity, maxSelectable, requestCode, isOriginalEnable, false, "去检查");
            // overridePendingTransition applies to the activity start just made, so it must follow
            // the picker call.
            activity.overridePendingTransition(R.anim.scroll_out_up, 0);
        } else {
            // The lambda carries the picker arguments across the asynchronous sheet answer, so the
            // same picker can be opened later.
            showStoragePermissionDialog(activity, granted -> onPermissionResult(activity, callback, maxSelectable, requestCode, isOriginalEnable, granted));
        }
    }

    private static final void onPermissionResult(Activity activity, ParamCallback callback, int maxSelectable, int requestCode, boolean isOriginalEnable, Boolean granted) {
        if (PatchProxy.proxy(new Object[]{activity, callback, new Integer(maxSelectable), new Integer(requestCode), new Byte(isOriginalEnable ? (byte) 1 : (byte) 0), granted}, null, changeQuickRedirect, true, 5462, new Class[]{Activity.class, ParamCallback.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Boolean.TRUE.equals treats a null answer as a refusal.
        if (Boolean.TRUE.equals(granted)) {
            // The system request is made only after the user accepts the sheet. The first lambda
            // runs on grant and the second on denial.
            PermissionUtils.requestPermissions(activity,
                    list -> onPermissionGranted(activity, maxSelectable, requestCode, isOriginalEnable, callback, list),
                    list -> onPermissionDenied(callback, list),
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        } else {
            callback.call(false);
        }
    }

    /**
     * Opens the picker with the same slide-up transition as the already-granted path, then reports
     * true.
     */
    private static final void onPermissionGranted(Activity activity, int maxSelectable, int requestCode, boolean isOriginalEnable, ParamCallback callback, List list) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(maxSelectable), new Integer(requestCode), new Byte(isOriginalEnable ? (byte) 1 : (byte) 0), callback, list}, null, changeQuickRedirect, true, 5460, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ParamCallback.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        ImagePicker.openMatisse(activity, maxSelectable, requestCode, isOriginalEnable, false, "去检查");
        activity.overridePendingTransition(R.anim.scroll_out_up, 0);
        callback.call(true);
    }

    /**
     * Reports false. The list from the permission request is not read.
     */
    private static final void onPermissionDenied(ParamCallback callback, List list) {
        if (PatchProxy.proxy(new Object[]{callback, list}, null, changeQuickRedirect, true, 5461, new Class[]{ParamCallback.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.call(false);
    }

    /**
     * Shows a two-button explanation sheet. The left button dismisses it and reports false; the
     * right one dismisses it and reports true. The callback receives only the user's answer, not
     * the permission state.
     */
    public static final void showStoragePermissionDialog(Activity activity, final ParamCallback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, null, changeQuickRedirect, true, 5457, new Class[]{Activity.class, ParamCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        final SheetDialogFactory factory = new SheetDialogFactory();
        ButtonBarDialogBuilder newTextDialog = factory.newTextDialog(activity);
        newTextDialog.setTitle("开启存储权限").setContent("如需选取照片用于搜索答疑，请开启存储权限").setButtonText("确认").setMessage("取消").setButtonClickCallback(new ConfirmDialog.ButtonClickCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void OnLeftButtonClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5464, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                factory.dismissDialog();
                callback.call(false);
            }

            @Override
            public void OnRightButtonClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5465, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                factory.dismissDialog();
                callback.call(true);
            }
        });
        // The sheet is shown as soon as it is built.
        com.baidu.homework.common.ui.dialog.core.AlertDialog sheet = newTextDialog.create();
        // create may return null, so the sheet is shown only when one was built.
        if (sheet != null) {
            sheet.show();
        }
    }

    /**
     * Original-image selection is enabled only for single picks: maxNum 1 or 0 passes true, and
     * maxNum 9 passes false.
     */
    public static final void openGalleryChecked(Activity activity, int maxNum, int requestCode, ParamCallback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(maxNum), Integer.valueOf(requestCode), callback}, null, changeQuickRedirect, true, 5458, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, ParamCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        openGalleryWithPermission(activity, maxNum, requestCode, maxNum <= 1, callback);
    }
}
