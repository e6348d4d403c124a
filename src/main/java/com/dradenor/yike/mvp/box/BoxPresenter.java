/*
 * Shows a reward box dialog and, when the user taps it, requests the box's reward from the server
 * and shows the returned fish and score in that dialog. show stores the close listener, rebuilds
 * the BoxView and wires its click and dismiss callbacks back to this presenter. A click sends the
 * open-box request, and the response callback stores the result and calls refreshBox. The
 * requesting flag and the openbox field are the state shared between the click handler and the
 * network callbacks. When splitEnabled is true, different analytics events are tracked and a
 * successful response also calls the split service.
 */
package com.dradenor.yike.mvp.box;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Openbox;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.common.ICommonSplitService;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.box.view.BoxView;
import com.dradenor.yike.mvp.dialog.RewardBoxView;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;

public final class BoxPresenter  {
    /**
     * Each method that begins with a PatchProxy.proxy check returns at once when that check
     * reports isSupported, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private BoxView boxView;
    /**
     * Last open-box result: set by a successful response, set to null by a failed one, and needed
     * by refreshBox before it shows any rewards.
     */
    private Openbox openbox;
    /**
     * True from a click until the open-box request answers or fails; while it is true, further
     * clicks send nothing.
     */
    private boolean requesting;

    /**
     * Stored by show and called with true when the box dialog is dismissed; while it is null, a
     * dismissal notifies no one.
     */
    private RewardBoxView.CloseListener closeListener;

    private String courseId;
    private String lessonId;
    private String liveRoomId;
    private String groupId;

    private Context context;
    private boolean splitEnabled;

    public BoxPresenter(Context context, String courseId, String lessonId, String liveRoomId, String groupId, boolean splitEnabled) {
        this.context = context;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.groupId = groupId;
        this.splitEnabled = splitEnabled;
    }

    /** With a default mask: bit 32 leaves splitEnabled at its default, false. */
    public BoxPresenter(Context context, String courseId, String lessonId, String liveRoomId, String groupId,
                        boolean splitEnabled, int mask, Object marker) {
        // Example: mask 32 with splitEnabled true gives false, mask 0 with splitEnabled true keeps
        // true, and splitEnabled false stays false for any mask.
        this(context, courseId, lessonId, liveRoomId, groupId, (mask & 32) == 0 && splitEnabled);
    }

    public final String getCourseId() {
        return this.courseId;
    }

    public final String getLessonId() {
        return this.lessonId;
    }

    public final boolean isSplitEnabled() {
        return this.splitEnabled;
    }

    public final void setOpenbox(Openbox openbox) {
        this.openbox = openbox;
    }

    public final void setRequesting(boolean z) {
        this.requesting = z;
    }

    private final void createBoxView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The previous view is dismissed and released before a new one replaces it, so calling
        // show again does not leave an old dialog on screen.
        BoxView boxView = this.boxView;
        if (boxView != null) {
            boxView.dismiss();
        }
        BoxView boxView2 = this.boxView;
        if (boxView2 != null) {
            boxView2.release();
        }
        // The context must be an Activity; otherwise this cast throws ClassCastException.
        BoxView boxView3 = new BoxView((Activity) this.context);
        this.boxView = boxView3;
        if (boxView3 != null) {
            // Both callbacks capture this presenter, so clicks and dismissals on the new view
            // reach onBoxClick and onBoxDismiss.
            boxView3.setListeners(view -> onBoxClick(this, view), dialogInterface -> onBoxDismiss(this, dialogInterface));
        }
    }

    // Opens the box: requests the reward once, ignoring clicks while a request is pending
    private static final void onBoxClick(BoxPresenter presenter, View view) {
        if (PatchProxy.proxy(new Object[]{presenter, view}, null, changeQuickRedirect, true, 37876, new Class[]{BoxPresenter.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A second tap while a request is in flight returns here, so at most one open-box request
        // is outstanding at a time.
        if (presenter.requesting) {
            return;
        }
        presenter.requesting = true;
        // Each id is concatenated with an empty string, so a null field is sent as the text "null"
        // instead of failing here.
        final Openbox.Input buildInput = Openbox.Input.buildInput(presenter.lessonId + "", presenter.groupId + "", presenter.liveRoomId + "", presenter.courseId + "", "1");
        LiveRequestSender.send(presenter.context, buildInput, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 37880, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((Openbox) obj);
            }

            public void handleResponse(Openbox response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 37879, new Class[]{Openbox.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The flag is cleared and the result stored before refreshBox runs, because
                // refreshBox reads openbox and returns early while it is null.
                presenter.setRequesting(false);
                presenter.setOpenbox(response);
                presenter.refreshBox();
                if (presenter.isSplitEnabled()) {
                    // Long.parseLong throws NumberFormatException when the course or lesson id is
                    // null or not a decimal number, so in split mode both ids must be numeric.
                    long courseId = Long.parseLong(presenter.getCourseId());
                    long lessonId = Long.parseLong(presenter.getLessonId());
                    ICommonSplitService iCommonSplitService = ServiceRouter.getService(ICommonSplitService.class);
                    if (iCommonSplitService != null) {
                        iCommonSplitService.applySplit(courseId, lessonId, 0);
                    }
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 37881, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure the error code's message is toasted, the flag is cleared so the user
                // can tap again, and openbox is nulled; the box view is not refreshed.
                ToastUtil.show(e.getErrorCode().getMessage());
                presenter.setRequesting(false);
                presenter.setOpenbox(null);
            }
        });
    }

    private static final void onBoxDismiss(BoxPresenter presenter, DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{presenter, dialogInterface}, null, changeQuickRedirect, true, 37877, new Class[]{BoxPresenter.class, DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        RewardBoxView.CloseListener closeListener = presenter.closeListener;
        if (closeListener != null) {
            closeListener.onClose(true);
        }
    }

    private final void refreshBox() {
        Openbox openbox;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The opened event is tracked before the null checks, so it is sent even when no view or
        // result is available; without split mode the course id is attached as courseID.
        if (this.splitEnabled) {
            EventTracker2.track(LiveStatEvents.chestOpened);
        } else {
            EventTracker2.track(LiveStatEvents.courseHomeChestOpened, new String[]{"courseID", this.courseId});
        }
        if (this.boxView == null || (openbox = this.openbox) == null) {
            return;
        }
        BoxView boxView = this.boxView;
        if (boxView != null) {
            boxView.showRewards(openbox.boxFish, openbox.boxScore);
        }
    }

    /** The same as {@link #show}. */
    public final void showBox(RewardBoxView.CloseListener closeListener) {
        show(closeListener);
    }

    public final void show(RewardBoxView.CloseListener closeListener) {
        if (PatchProxy.proxy(new Object[]{closeListener}, this, changeQuickRedirect, false, 37874, new Class[]{RewardBoxView.CloseListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is stored before the view is rebuilt, so the new view's dismiss callback
        // reports to this caller.
        this.closeListener = closeListener;
        createBoxView();
        BoxView boxView = this.boxView;
        if (boxView != null) {
            boxView.show();
        }
        BoxView boxView2 = this.boxView;
        if (boxView2 != null) {
            boxView2.showWithAnimation();
        }
        // Only in split mode is the unopened event tracked when the box appears.
        if (this.splitEnabled) {
            EventTracker2.track(LiveStatEvents.chestUnopened);
        }
    }
}
