/*
 * Shows the fast-mode dialog once per lesson id, as recorded by DevicePrecheckHelper, and only on
 * devices its check accepts. The listener finishes when the dialog is dismissed. It finishes right
 * away if the dialog was already recorded for this lesson or the device check fails.
 */
package com.dradenor.yike.mvp.windoworder.viewcommand;

import android.content.Context;
import android.content.DialogInterface;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.deviceperformance.DeviceDialogHelper;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.windoworder.CommandContext;
import com.dradenor.yike.mvp.windoworder.command.BaseCommand;

/**
 * @desc 极速模式
 */
public class FtCommand extends BaseCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag = "FtCommand";

    public FtCommand(CommandContext context) {
        super(context);
    }

    @Override
    public void execute() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51397, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("FtCommand", "doCommand");

        // This check is scoped to the lesson: a lesson id saved earlier skips the dialog and the
        // device check entirely.
        if(!DevicePrecheckHelper.isFastModeDialogShowed(context.data.lessonId)) {
            if(DevicePrecheckHelper.checkDeviceSupport((Context) context.activity)) {
                // onFinish waits for dismissal, so the next queued command cannot open over this
                // dialog.
                DeviceDialogHelper.showFastModeEnabledDialog(context.activity, new DialogInterface.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 51398, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if(listener != null) {
                            listener.onFinish();
                        }
                    }
                });
                // The lesson id is saved as soon as the show call returns, not on dismissal, so
                // the lesson counts as shown even if the dialog is never closed by the user.
                DevicePrecheckHelper.saveDialogFastModeLessonId(context.data.lessonId);
            }else if(listener != null) {
                listener.onFinish();
            }
        }else if(listener != null) {
            listener.onFinish();
        }
    }
}
