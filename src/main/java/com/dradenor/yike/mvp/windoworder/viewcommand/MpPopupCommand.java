/*
 * Runs as a window-order command that schedules a permission recheck on the school-speak
 * controller and then finishes. execute hands a dismiss listener to showPopup, and showPopup calls
 * that listener right away with a null DialogInterface, so onFinish fires synchronously while the
 * recheck runs on the main thread about 200 ms later.
 */
package com.dradenor.yike.mvp.windoworder.viewcommand;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.imsdk.common.LogUtils;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.schoolspeak.SchoolSpeakController;
import com.dradenor.yike.mvp.windoworder.CommandContext;
import com.dradenor.yike.mvp.windoworder.command.BaseCommand;

public class MpPopupCommand extends BaseCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "MPCommand";

    public MpPopupCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.d(logTag, "doCommand");
        showPopup(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A null listener means nothing is waiting on this command, so the dismiss is
                // ignored.
                if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 51406, new Class[]{DialogInterface.class}, Void.TYPE).isSupported || MpPopupCommand.this.listener == null) {
                    return;
                }
                MpPopupCommand.this.listener.onFinish();
            }
        });
    }

    private void showPopup(final DialogInterface.OnDismissListener onDismissListener) {
        if (PatchProxy.proxy(new Object[]{onDismissListener}, this, changeQuickRedirect, false, 51405, new Class[]{DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Looked up through ServiceLocator; when no controller is registered the recheck is
        // skipped, but the dismiss listener below still runs and the command finishes.
        final SchoolSpeakController schoolSpeakController = ServiceLocator.getInstance().getService(SchoolSpeakController.class);
        if (schoolSpeakController != null) {
            // The recheck is posted to the main looper with a 200 ms delay, so it does not run
            // inside this call; onFinish below has normally already been called when it runs.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51407, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    schoolSpeakController.recheckPermission();
                }
            }, 200L);
        }
        // Passed null because no DialogInterface exists here; the listener given by execute does
        // not use its argument beyond the patch proxy.
        onDismissListener.onDismiss(null);
    }
}
