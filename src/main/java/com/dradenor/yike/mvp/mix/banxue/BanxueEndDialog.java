/*
 * Shows a fixed, non-dismissable notice that the study session has ended, built on ThemedDialog.
 * showLessonEndDialog() returns early for a missing or finishing activity. Otherwise it creates
 * the dialog, sets its text and dismissal behaviour, and shows it.
 */
package com.dradenor.yike.mvp.mix.banxue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;

public class BanxueEndDialog extends ThemedDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void createDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41151, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.createDialog(activity);
    }

    public void showLessonEndDialog(Activity activity, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 41152, new Class[]{Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Runs before the setters below so they configure a freshly created dialog.
        createDialog(activity);
        this.setTexts("本次学习已结束~", "提示", null, "我知道了");
        this.setCanceledOnTouchOutside(false);
        this.setCloseVisible(false);
        if (this.dialog != null) {
            // Returning true for the back key consumes it, so back never dismisses the dialog;
            // other keys pass through.
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // Both click callbacks are empty, so the buttons do nothing here beyond what ThemedDialog
        // itself does.
        this.setListener(new DialogClickListener() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
            }
        });
        this.show();
    }
}
