/*
 * Shows a notice that the session has not started yet, using the themed dialog base. It builds the
 * dialog, sets fixed title and button text, and turns off closing by outside touch, by the close
 * icon and by the back key.
 */
package com.dradenor.yike.mvp.mix.banxue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;

/**
 * 课程未开始弹窗
 */
public class LessonNotStartedDialog extends ThemedDialog {
    /**
     * Robust hot-patch hook; while it is null, each PatchProxy check below falls through to the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void createDialog(Activity activity) {
        // If an installed patch handles this call, the patch has already run and the body here is
        // skipped.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 41153, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.createDialog(activity);
    }

    public void showNotStartedDialog(Activity activity, long lessonStartTime, long currentTimeStamp) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(lessonStartTime), new Long(currentTimeStamp)}, this, changeQuickRedirect, false, 41154, new Class[]{Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or finishing activity cannot host a window, so the call returns without showing
        // anything.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog must be created first, because the setters and the dialog field used below
        // act on the window it builds.
        createDialog(activity);
        setTexts("本次学习还未开始~", "提示", null, "我知道了");
        setCanceledOnTouchOutside(false);
        setCloseVisible(false);
        // Guarded so that a missing window skips only the back-key block instead of throwing.
        if (dialog != null) {
            // 拦截返回键，弹窗不可通过返回键关闭
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key, so the dialog stays open; every other
                    // key goes to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        setListener(new DialogClickListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {

            }
        });
        // Shown last, after the text and the dismissal rules are set.
        show();
    }
}
