/*
 * Shows the real-name dialog for the current student as a window-order command, or finishes at
 * once when it is not needed. execute shows it only when the host enables real names, popupStatus
 * is 1, a student name is present and RealNameUtils reports the dialog as not yet shown; in every
 * other case the listener finishes immediately. showNameDialog wires the dismiss listener so
 * onFinish fires when the dialog closes, plus a name-shown listener that refreshes the student's
 * own name on the math-owner avatar and on the group-students avatar.
 */
package com.dradenor.yike.mvp.windoworder.viewcommand;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.homework.imsdk.common.LogUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.dialog.RealNameDialog;
import com.dradenor.yike.mvp.plugin.common.util.RealNameUtils;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.windoworder.CommandContext;
import com.dradenor.yike.mvp.windoworder.command.BaseCommand;

public class RnCommand extends BaseCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "rnCommand";

    public RnCommand(CommandContext commandContext) {
        super(commandContext);
    }

    @Override
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.d(logTag, "doCommand");
        // Worked example: with real names enabled, popupStatus 1 and a non-empty studentName the
        // dialog opens; popupStatus 0 or an empty name falls to the else branch and finishes right
        // away.
        if (context.host.isRealNameEnabled() && context.data.popupStatus == 1 && !TextUtils.isEmpty(context.data.studentName) && !RealNameUtils.isRealNameDialogShowed()) {
            showNameDialog(context.data.studentName, new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Closing the dialog is what ends this command; without a listener the close
                    // is ignored.
                    if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 51410, new Class[]{DialogInterface.class}, Void.TYPE).isSupported || RnCommand.this.listener == null) {
                        return;
                    }
                    RnCommand.this.listener.onFinish();
                }
            });
        } else if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    private void showNameDialog(String str, final DialogInterface.OnDismissListener onDismissListener) {
        if (PatchProxy.proxy(new Object[]{str, onDismissListener}, this, changeQuickRedirect, false, 51409, new Class[]{String.class, DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog gets the activity and lessonId first, then the name and dismiss listener, and
        // showDialog is called only after the dismiss listener is attached.
        RealNameDialog realNameDialog = new RealNameDialog();
        realNameDialog.show(context.activity, context.data.lessonId);
        realNameDialog.setUserName(str);
        realNameDialog.setOnDismissListener(onDismissListener);
        realNameDialog.showDialog();
        // Set after showDialog; this listener only refreshes avatar names and never finishes the
        // command.
        realNameDialog.setListener(new RealNameDialog.OnNameShownListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNameShown() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51411, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Avatar refresh happens only when the activity is an MvpHost; otherwise the
                // callback does nothing.
                if (RnCommand.this.context.activity instanceof MvpHost) {
                    MathOwnerService mathOwnerService = ServiceLocator.getInstance().getService(MathOwnerService.class);
                    if (mathOwnerService != null) {
                        // Each service refresh has its own try block, so an exception from the
                        // math-owner avatar does not stop the group-students refresh.
                        try {
                            BaseAvatarView ownAvatarView = mathOwnerService.getOwnAvatarView();
                            if (ownAvatarView != null) {
                                ownAvatarView.updateOwnName();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    HxGroupStudentsService hxGroupStudentsService = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                    if (hxGroupStudentsService != null) {
                        try {
                            // The group avatar is looked up by the logged-in user's id, so only
                            // that user's own tile is renamed.
                            BaseAvatarView studentAvatarView = hxGroupStudentsService.findAvatarView(LiveContext.getInstance().getUserId());
                            if (studentAvatarView != null) {
                                studentAvatarView.updateOwnName();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
