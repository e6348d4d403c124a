/*
 * Shows the end-of-class result either as a dialog (stage 1) or as a full result view (stage 2),
 * then fetches the class result from the server and fills the chosen UI with its box score and
 * receive status. show records the stage and click listener, builds the UI for that stage and
 * starts the request. The response callback stores the EndClass and calls updateView, which
 * branches on the stage recorded at that moment. Tapping the result view or calling handleConfirm
 * runs exit, which returns the lesson and course ids to the calling activity and finishes it;
 * dismissing the view reports a cancel instead.
 */
package com.dradenor.yike.mvp.box;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.EndClass;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.endclass.view.EndClassDialog;
import com.dradenor.yike.mvp.endclass.view.EndClassView;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

public final class EndClassManager {
    /**
     * Each method that starts with a PatchProxy.proxy check returns immediately when that check
     * reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the class's static side; its single instance is created in the static initializer.
     */
    public static final Companion Companion;
    private static final Logger logger;
    private Context context;
    private String courseId;
    private String lessonId;

    private String liveRoomId;
    private String groupId;

    private boolean splitEnabled;

    /**
     * Full-page result view for stage 2, rebuilt on every stage-2 show.
     */
    private EndClassView view;
    /**
     * Result dialog for stage 1, replaced on every stage-1 show.
     */
    private EndClassDialog dialog;
    /**
     * Latest server result: null until a response arrives and set back to null after a failed
     * request, in which case updateView does nothing.
     */
    private EndClass endClass;
    private boolean loading;
    // 点击回调
    private DialogClickListener listener;
    // 1: 完课结果弹窗, 2: 完课结果页
    private int stage;

    public EndClassManager(Context context, String courseId, String lessonId, String liveRoomId, String groupId, boolean splitEnabled) {
        this.context = context;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.groupId = groupId;
        this.splitEnabled = splitEnabled;
    }

    /** With a default mask: bit 32 leaves splitEnabled at its default, false. */
    public EndClassManager(Context context, String courseId, String lessonId, String liveRoomId, String groupId,
                           boolean splitEnabled, int mask, Object marker) {
        // Example: mask 33 with splitEnabled true gives false because bit 32 is set, while mask 1
        // with splitEnabled true keeps true.
        this(context, courseId, lessonId, liveRoomId, groupId, (mask & 32) == 0 && splitEnabled);
    }

    public final void setEndClass(EndClass endClass) {
        this.endClass = endClass;
    }

    public final void setLoading(boolean z) {
        this.loading = z;
    }

    private final void createView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any previous view is dismissed and released before the new one is created, so repeated
        // stage-2 shows keep a single view on screen.
        EndClassView endClassView = this.view;
        if (endClassView != null) {
            endClassView.dismiss();
        }
        EndClassView endClassView2 = this.view;
        if (endClassView2 != null) {
            endClassView2.release();
        }
        // Requires the context to be an Activity; the cast throws ClassCastException otherwise.
        EndClassView endClassView3 = new EndClassView((Activity) this.context);
        this.view = endClassView3;
        if (endClassView3 != null) {
            endClassView3.setClickListener(view -> onViewClick(this, view), dialogInterface -> onViewDismiss(this, dialogInterface));
        }
    }

    private static final void onViewClick(EndClassManager manager, View view) {
        if (PatchProxy.proxy(new Object[]{manager, view}, null, changeQuickRedirect, true, 37894, new Class[]{EndClassManager.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A tap on the result view leaves the class directly, without asking the listener.
        manager.exit();
    }

    private static final void onViewDismiss(EndClassManager manager, DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{manager, dialogInterface}, null, changeQuickRedirect, true, 37895, new Class[]{EndClassManager.class, DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismissing the result view reaches the caller as a cancel; nothing happens if no
        // listener has been stored by show.
        DialogClickListener dialogClickListener = manager.listener;
        if (dialogClickListener != null) {
            dialogClickListener.onCancelClick();
        }
    }

    private final void resetDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The old dialog is dismissed before it is replaced, so a second stage-1 show does not
        // stack a second dialog.
        EndClassDialog endClassDialog = this.dialog;
        if (endClassDialog != null) {
            endClassDialog.dismiss();
        }
        this.dialog = new EndClassDialog();
    }

    private final void updateView() {
        EndClass endClass;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37889, new Class[0], Void.TYPE).isSupported || (endClass = this.endClass) == null) {
            return;
        }
        // The stage is read when the response arrives, not when the request was sent. For example,
        // show(1) followed by show(2) before any answer sends both results to the view's badge and
        // not to the dialog.
        int i = this.stage;
        // Any stage other than 1 or 2 updates nothing.
        if (i == 2) {
            EndClassView endClassView = this.view;
            if (endClassView != null) {
                endClassView.updateCountBadge(endClass.boxScore, endClass.receiveStatus);
            }
        } else if (i == 1) {
            EndClassDialog endClassDialog = this.dialog;
            if (endClassDialog != null) {
                endClassDialog.showCountDialog((Activity) this.context, endClass.boxScore, endClass.receiveStatus);
            }
        }
    }

    public final void show(int i, DialogClickListener dialogClickListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), dialogClickListener}, this, changeQuickRedirect, false, 37890, new Class[]{Integer.TYPE, DialogClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stage and listener are stored before the UI is built and the request starts, because the
        // dismiss callback and updateView read them later.
        this.stage = i;
        this.listener = dialogClickListener;
        // For stage values other than 1 and 2 no UI is shown, but the request below is still sent.
        if (i != 1) {
            if (i == 2) {
                logger.d("endPage", "展示完课结果页");
                createView();
                EndClassView endClassView = this.view;
                if (endClassView != null) {
                    endClassView.showAndPlay();
                }
            }
        } else {
            logger.d("endPage", "展示完课结果弹窗");
            resetDialog();
            EndClassDialog endClassDialog = this.dialog;
            if (endClassDialog != null) {
                endClassDialog.showResultDialog((Activity) this.context, dialogClickListener);
            }
        }
        // The request goes out after the UI appears, so the counts are filled in once it answers;
        // each show call sends its own request.
        sendRequest();
    }

    private final void sendRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37891, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ids are concatenated with an empty string, so a null id is sent as the text "null".
        LiveRequestSender.send(this.context, EndClass.Input.buildInput(this.lessonId + "", this.liveRoomId + "", this.courseId + ""), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 37899, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleEndClass((EndClass) obj);
            }

            public void handleEndClass(EndClass response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37898, new Class[]{EndClass.class}, Void.TYPE).isSupported) {
                    return;
                }
                // endClass is stored before updateView runs, because updateView returns early
                // while it is null.
                EndClassManager.this.setLoading(false);
                EndClassManager.this.setEndClass(response);
                EndClassManager.this.updateView();
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 37900, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure the error code's message is toasted and endClass is cleared; the
                // dialog or view already on screen is left as it is.
                ToastUtil.show(e.getErrorCode().getMessage());
                EndClassManager.this.setLoading(false);
                EndClassManager.this.setEndClass(null);
            }
        });
    }

    /** The end page's confirm: leaves the room ({@link #exit}). */
    public final void handleConfirm() {
        exit();
    }

    public final void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = (Activity) this.context;
        // Once the activity is destroyed, a later tap neither sets a result nor calls finish.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        LiveLogger.logExit();
        Intent intent = new Intent();
        intent.putExtra("live_class_lesson_id", this.lessonId);
        intent.putExtra("live_class_course_id", this.courseId);
        // The caller receives result code 8713 with the lesson and course ids as extras; setResult
        // has to come before finish for the result to be delivered.
        activity.setResult(8713, intent);
        activity.finish();
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }
    }

    static {
        // Creates the single Companion instance and the logger tagged EndClassManager that show
        // uses for its stage messages.
        Companion companion = new Companion();
        Companion = companion;
        logger = new Logger("EndClassManager", true);
    }
}
