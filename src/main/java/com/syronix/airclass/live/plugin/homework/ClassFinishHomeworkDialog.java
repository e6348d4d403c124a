/*
 * Shows a small end-of-class panel that counts down from five seconds, then opens the homework
 * page given to setData and finishes the host activity. initViews places the window, wires the
 * close and go views and starts the countdown. A CountdownHandler on the main looper then ticks
 * once a second through the static accessors. Tapping the go text jumps at once. Closing,
 * dismissing or pausing the panel empties the handler queue, so no timed jump follows.
 */
package com.syronix.airclass.live.plugin.homework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.livecommon.dialog.LiveBaseDialog;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ClassFinishHomeworkDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Each PatchProxy check in the outer class reads this; when a check reports the call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion INSTANCE = new Companion(null);

    private ImageView closeButton;

    private Handler handler;

    private TextView tv;

    private TextView tvSight;

    /**
     * Each tick shows the current value and then decrements it, so the label reads 5, 4, 3, 2, 1
     * and the tick that finds 0 performs the jump.
     */
    private int second = 5;

    /**
     * Stays null until setData runs; it is read only at jump time.
     */
    private String jumpUrl;

    /**
     * lessonId and courseId are used only in the click tracking event.
     */
    private long lessonId;

    private long courseId;

    /**
     * Ticks the countdown once per second; when it runs out, opens the homework page and closes the room.
     */
    public static final class CountdownHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        final ClassFinishHomeworkDialog dialog;

        CountdownHandler(Looper looper, ClassFinishHomeworkDialog dialog) {
            super(looper);
            this.dialog = dialog;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18704, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Only code 1234 drives the countdown. Trace from second = 5: the ticks at 0 to 4 s
            // show 5 down to 1, and the message at 5 s finds 0 and jumps.
            if (msg.what == 1234) {
                if (ClassFinishHomeworkDialog.getSecond(this.dialog) > 0) {
                    ClassFinishHomeworkDialog.tickCountdown(this.dialog);
                    sendEmptyMessageDelayed(1234, 1000L);
                    return;
                }
                // Clears any queued ticks, then dismisses only while a FragmentManager is
                // attached, using the state-loss variant so a dismissal after state was saved does
                // not throw.
                removeCallbacksAndMessages(null);
                if (this.dialog.getFragmentManager() != null) {
                    this.dialog.dismissAllowingStateLoss();
                }
                LivePageJumpHelper.pageJump(this.dialog.getActivity(), ClassFinishHomeworkDialog.getJumpUrl(this.dialog));
                // The activity is finished only if the fragment is still attached to one.
                FragmentActivity activity = this.dialog.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public Map<Integer, View> views = new LinkedHashMap();

    /**
     * These static accessors let CountdownHandler read and advance the dialog's private state.
     */
    public static final int getSecond(ClassFinishHomeworkDialog classFinishHomeworkDialog) {
        return classFinishHomeworkDialog.second;
    }

    public static final String getJumpUrl(ClassFinishHomeworkDialog classFinishHomeworkDialog) {
        return classFinishHomeworkDialog.jumpUrl;
    }

    /**
     * The values are read only when the jump or the click happens, so a call after showing still
     * takes effect if it comes before the countdown ends.
     */
    public final void setData(String url, long lessonId, long courseId) {
        this.jumpUrl = url;
        this.lessonId = lessonId;
        this.courseId = courseId;
    }

    public static final void tickCountdown(ClassFinishHomeworkDialog classFinishHomeworkDialog) {
        if (PatchProxy.proxy(new Object[]{classFinishHomeworkDialog}, null, changeQuickRedirect, true, 18702, new Class[]{ClassFinishHomeworkDialog.class}, Void.TYPE).isSupported) {
            return;
        }
        classFinishHomeworkDialog.updateCountdown();
    }

    @Override // com.baidu.homework.livecommon.dialog.LiveBaseDialog
    public int getLayoutId() {
        return R.layout.class_finish_homework_dialog;
    }

    public final void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first tick is sent without delay, so the number 5 appears immediately.
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new CountdownHandler(mainLooper, this);
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(1234);
        }
    }

    @Override // com.baidu.homework.livecommon.dialog.LiveBaseDialog
    public void initViews(View view, Bundle savedInstanceState) throws Exception {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 18694, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Small panel anchored to the bottom-right corner
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = 85;
                // Sizes and offsets are given in dp and converted to pixels, so the panel keeps
                // the same physical size on any density; x and y set its distance from the
                // anchored edges.
                attributes.width = DensityUtil.dp2px(360.0f);
                attributes.height = DensityUtil.dp2px(85.0f);
                attributes.x = DensityUtil.dp2px(60.0f);
                attributes.y = DensityUtil.dp2px(20.0f);
                window.setAttributes(attributes);
            }
        }
        this.closeButton = (ImageView) view.findViewById(R.id.iv_close);
        this.tv = (TextView) view.findViewById(R.id.tv_click);
        this.tvSight = (TextView) view.findViewById(R.id.tv_sight);
        ImageView imageView = this.closeButton;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        TextView textView = this.tv;
        if (textView != null) {
            textView.setOnClickListener(this);
        }
        // The five seconds start counting as soon as the views are bound.
        startCountdown();
    }

    private final void updateCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the value before decrementing it; without the sight label, neither the text nor
        // the counter changes.
        TextView textView = this.tvSight;
        if (textView != null) {
            int i = this.second;
            this.second = i - 1;
            textView.setText(String.valueOf(i));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18696, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Close only dismisses; the resulting onDismiss drops the queued tick, so no timed jump
        // follows.
        if (v.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_click) {
            // Sends whether_playback as "0" plus the IDs as strings; the IDs are 0 if setData
            // never ran.
            EventTracker2.track(EventType.HOMEWORK_DIALOG_CLICK, "whether_playback", "0", "lessonID", String.valueOf(this.lessonId), "courseID", String.valueOf(this.courseId));
            // The dialog is not dismissed here; finishing the activity takes the fragment through
            // onPause, which clears the handler.
            LivePageJumpHelper.pageJump(getActivity(), this.jumpUrl);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 18697, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        releaseHandler();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops the countdown and dismisses, so the panel does not outlive the host going to the
        // background.
        super.onPause();
        releaseHandler();
        dismissAllowingStateLoss();
    }

    private final void releaseHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onDismiss and onPause may both call this; nulling the field makes the second call do
        // nothing.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
    }

    public void clearViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.views.clear();
    }

    @Override // com.baidu.homework.livecommon.dialog.LiveBaseDialog, androidx.fragment.app.Fragment
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        clearViews();
    }
}
