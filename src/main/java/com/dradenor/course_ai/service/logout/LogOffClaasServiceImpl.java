/*
 * Shows a confirmation dialog when the user asks to leave the classroom, and runs the supplied
 * leaveCallback only when the user confirms. Before the dialog opens, a ready player found through
 * ServiceLocator has autoplay turned off. If the dialog is then dismissed or its cancel button is
 * pressed, that player is stopped. exitClassroom is the entry point and showLeaveDialog does the
 * work.
 */
package com.dradenor.course_ai.service.logout;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.dialog.AiBottomBarStyle;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentService;

public class LogOffClaasServiceImpl extends AbsComponentService implements LogoutComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long courseId, lessonId;

    /**
     * Run on confirm; it may be null, in which case confirming only logs.
     */
    Runnable leaveCallback;

    public LogOffClaasServiceImpl(ComponentHost host, long courseId, long lessonId, Runnable leaveCallback) {
        super(host);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.leaveCallback = leaveCallback;
    }


    @Override
    public void exitClassroom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLeaveDialog();
    }

    private void showLeaveDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // needPlayerResume becomes true only when a player exists and reports ready. It is copied
        // into a final local so the dialog listeners can read it.
        boolean needPlayerResume = false;
        PlayerControl mPlayerControl = ServiceLocator.getInstance().getService(PlayerControl.class);
        if (mPlayerControl != null && mPlayerControl.isReady()) {
            mPlayerControl.setAutoPlay(false);
            needPlayerResume = true;
        }
        final boolean finalNeedPlayerResume = needPlayerResume;
        Activity activity = (Activity) (getHost().getActivity());
        // No dialog is created for a null or finishing activity, yet autoplay has already been
        // switched off above and stays off.
        if (activity != null && !activity.isFinishing()) {
            AiBottomBarStyle dialog = new AiBottomBarStyle();
            dialog.createDialog(activity);
            // Dismissing the dialog without a button behaves like the cancel button below: it
            // stops the player if the player was ready when the dialog opened. The player is
            // looked up again and null-checked, since it may be gone by then.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 28937, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (finalNeedPlayerResume) {
                        PlayerControl mPlayerControl = ServiceLocator.getInstance().getService(PlayerControl.class);
                        if (mPlayerControl != null) {
                            mPlayerControl.stop();
                        }
                    }
                }
            });
            // Sets the dialog's warning message and the cancel and confirm button labels.
            dialog.setTexts("离开后会中断你的学习哦", "确认要离开教室吗？", "取消", "确定");
            dialog.setListener(new DialogClickListener() {
                @Override
                public void onCancelClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28938, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (finalNeedPlayerResume) {
                        PlayerControl mPlayerControl = ServiceLocator.getInstance().getService(PlayerControl.class);
                        if (mPlayerControl != null) {
                            mPlayerControl.stop();
                        }
                    }
                }

                @Override
                public void onConfirmClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28939, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ComponentLogger.debug("service-logout","确认退出教室");
                    // The player is left as it is on confirm; leaving is delegated entirely to
                    // leaveCallback.
                    if (leaveCallback != null){
                        leaveCallback.run();
                    }
                }
            });
            dialog.show();
        }
    }


}
