/*
 * Hands out typed dialog builders and tracks the bottom sheet they render into. The view-dialog
 * builders (types 5 and 6) receive this factory and later call its buildViewDialog. The sheet and
 * list builders instead receive a new CustomHeightBottomSheetDialog sized from the arguments.
 * Every sheet-making method stores its sheet in one shared field, replacing the previous one, so
 * dismiss() and dismissDialog() act only on the most recently created sheet.
 */
package com.syronix.design.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.widget.CustomEditBottomSheetDialog;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class SheetDialogFactory extends ConfirmDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last sheet handed to a builder; dismissDialog resets it to null.
     */
    private CustomHeightBottomSheetDialog dialog;
    // Fallback size for sheets: screen height minus 48dp
    private int defaultSize = DensityUtil.getScreenHeight() - DensityUtil.dp2px(48f);

    public OperationDialogBuilder newOperationDialog(Activity activity) {
        // Robust redirect check: when supported, the redirect's builder is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 22466, new Class[]{Activity.class}, OperationDialogBuilder.class);
        if (result.isSupported) {
            return (OperationDialogBuilder) result.result;
        }
        // Type 5 is the value OperationDialogBuilder.create() checks before building its custom
        // view.
        return new OperationDialogBuilder(this, activity, 5);
    }

    public HeadImageDialogBuilder newHeadImageDialog(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 22467, new Class[]{Activity.class}, HeadImageDialogBuilder.class);
        if (result.isSupported) {
            return (HeadImageDialogBuilder) result.result;
        }
        return new HeadImageDialogBuilder(this, activity, 6);
    }

    public SheetDialogBuilder newSheetDialog(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 22468, new Class[]{Activity.class}, SheetDialogBuilder.class);
        if (result.isSupported) {
            return (SheetDialogBuilder) result.result;
        }
        // Passes defaultSize for both sizes. On a 2000 px screen at density 3, both become 2000 -
        // 144 = 1856 px.
        return newSizedSheetDialog(activity, defaultSize, defaultSize);
    }

    public SheetDialogBuilder newSizedSheetDialog(Activity activity, int i, int i2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 22469, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, SheetDialogBuilder.class);
        if (result.isSupported) {
            return (SheetDialogBuilder) result.result;
        }
        // Zero or negative means default: newSizedSheetDialog(a, 0, 900) builds a sheet sized
        // (defaultSize, 900).
        if (i <= 0) {
            i = defaultSize;
        }
        if (i2 <= 0) {
            i2 = defaultSize;
        }
        // Overwrites any previously tracked sheet without dismissing it.
        this.dialog = new CustomHeightBottomSheetDialog(activity, i, i2);
        return new SheetDialogBuilder(activity, this.dialog, 7);
    }

    /**
     * Only the last two sizes fall back to defaultSize; the first int reaches
     * CustomEditBottomSheetDialog exactly as given.
     */
    public SheetDialogBuilder newEditSheetDialog(Activity activity, int i, int i2, int i3) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 22471, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, SheetDialogBuilder.class);
        if (result.isSupported) {
            return (SheetDialogBuilder) result.result;
        }
        if (i2 <= 0) {
            i2 = defaultSize;
        }
        if (i3 <= 0) {
            i3 = defaultSize;
        }
        CustomEditBottomSheetDialog editDialog = new CustomEditBottomSheetDialog(activity, i, i2, i3);
        // The edit sheet goes into the same shared field, so dismissDialog closes it like any
        // other sheet.
        this.dialog = editDialog;
        return new SheetDialogBuilder(activity, editDialog, 7);
    }

    public SlideBottomListDialogBuilder newBottomListDialog(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 22472, new Class[]{Activity.class}, SlideBottomListDialogBuilder.class);
        if (result.isSupported) {
            return (SlideBottomListDialogBuilder) result.result;
        }
        // Uses the same default sizing as newSheetDialog but yields a list builder.
        return newSizedBottomListDialog(activity, defaultSize, defaultSize);
    }

    public SlideBottomListDialogBuilder newSizedBottomListDialog(Activity activity, int i, int i2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 22473, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, SlideBottomListDialogBuilder.class);
        if (result.isSupported) {
            return (SlideBottomListDialogBuilder) result.result;
        }
        if (i <= 0) {
            i = defaultSize;
        }
        if (i2 <= 0) {
            i2 = defaultSize;
        }
        this.dialog = new CustomHeightBottomSheetDialog(activity, i, i2);
        // Type 9 is the value SlideBottomListDialogBuilder.create() requires before it fills and
        // shows the sheet.
        return new SlideBottomListDialogBuilder(activity, this.dialog, 9);
    }

    public SlideCustomListDialogBuilder newCustomListDialog(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 22474, new Class[]{Activity.class}, SlideCustomListDialogBuilder.class);
        if (result.isSupported) {
            return (SlideCustomListDialogBuilder) result.result;
        }
        return newSizedCustomListDialog(activity, defaultSize, defaultSize);
    }

    public SlideCustomListDialogBuilder newSizedCustomListDialog(Activity activity, int i, int i2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 22475, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, SlideCustomListDialogBuilder.class);
        if (result.isSupported) {
            return (SlideCustomListDialogBuilder) result.result;
        }
        if (i <= 0) {
            i = defaultSize;
        }
        if (i2 <= 0) {
            i2 = defaultSize;
        }
        this.dialog = new CustomHeightBottomSheetDialog(activity, i, i2);
        // Type 10 matches the check in SlideCustomListDialogBuilder.create().
        return new SlideCustomListDialogBuilder(activity, this.dialog, 10);
    }

    @Override
    public void dismiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22477, new Class[0], Void.TYPE).isSupported) {
            // Closes the confirm dialog first, then the tracked sheet, so one call clears both.
            super.dismiss();
            dismissDialog();
        }
    }

    public void dismissDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22478, new Class[0], Void.TYPE).isSupported) {
            CustomHeightBottomSheetDialog customHeightBottomSheetDialog = this.dialog;
            // Dismisses the sheet only while it is showing, but the field is cleared either way,
            // so a second call does nothing.
            if (customHeightBottomSheetDialog != null && customHeightBottomSheetDialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
        }
    }
}
