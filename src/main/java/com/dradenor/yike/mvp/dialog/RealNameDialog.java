/*
 * Builds and drives a dialog that asks the student whether their real name may be shown in class,
 * then records and reports the answer. show() inflates the layout, wires the two buttons and
 * applies the skin colors. setUserName(), setOnDismissListener() and showDialog() depend on the
 * views and dialog that show() creates, so show() must run first. Either button stores the choice
 * in two preference-backed uid sets, sends it to the server and dismisses the dialog. A successful
 * response saves the returned display name and calls the OnNameShownListener, if one is set.
 */
package com.dradenor.yike.mvp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Displaystudentname;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.common.net.model.v1.RealNameShowedUids;
import com.baidu.homework.common.net.model.v1.ShowRealNameUids;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Log;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 真实姓名设置对话框
 *
 */
public class RealNameDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView nameText;
    private TextView cancelBtn;
    private TextView confirmBtn;
    /**
     * Held weakly so this object does not keep the activity alive; the showing methods re-check it
     * for null.
     */
    private WeakReference<Activity> activityRef;
    private Dialog dialog;
    private Log logger = new Log(getClass(), true);
    private OnNameShownListener listener;
    private long uid;

    public void show(Activity activity, long uid) {
        // Most methods here start with this Robust patch check; when a patch handles the call, the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{activity, new Long(uid)}, this, changeQuickRedirect, false, 39980, new Class[]{Activity.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.uid = uid;
        activityRef = new WeakReference<>(activity);
        // The reference was just built from the argument, so this returns early only when the
        // activity passed in was null.
        Activity activitytmp = activityRef.get();
        if (activitytmp == null) {
            return;
        }
        // A repeated show() call first closes any dialog still on screen before replacing it, so
        // the old window does not stay visible.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        // Inflated without a parent; the wrap-content layout params are supplied in setContentView
        // below instead.
        View contentView = activitytmp.getLayoutInflater().inflate(R.layout.livevideo_dialog_real_name_show, null);
        dialog = new Dialog(activity, R.style.dialog2);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back-press or an outside tap closes the dialog without going through the button
        // handlers, so in that case no preference changes and no request is sent.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // bindViews must come before applyStyle, which recolors the button fields that bindViews
        // assigns.
        bindViews(contentView);
        applyStyle();
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 39981, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        cancelBtn = (TextView) view.findViewById(R.id.livevideo_realname_dialog_show_cancel);
        confirmBtn = (TextView) view.findViewById(R.id.livevideo_realname_dialog_confirm);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39991, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Later: marks the uid as having seen the dialog, removes it from the show set and
                // reports "1". State is saved before dismiss(), so an OnDismissListener already
                // sees the updated preferences.
                saveAndReport(false);
                EventTracker2.track(LiveStatEvents.realNameDialogLaterClick);
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39992, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Confirm: marks the uid as seen, adds it to the show set and reports "2".
                saveAndReport(true);
                EventTracker2.track(LiveStatEvents.realNameDialogConfirmClick);
                dismiss();
            }
        });
        // setUserName writes into this view, so it only works after show() has bound it.
        nameText = (TextView) view.findViewById(R.id.livevideo_realname_dialog_name);
    }

    private void applyStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only skin type 1 overrides the colors; with any other skin, or when that skin's dialog
        // config is empty, the layout's own colors remain.
        if (ChangeSkinUtil.getSkinType() == 1) {
            PreSkin.Dialog dialog = ChangeSkinUtil.getPreSkin().dialog;
            if (dialog.isEmpty()) {
                return;
            }
            confirmBtn.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialog.positiveBtnTextColor));
            cancelBtn.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialog.nativeBtnTextColor));
            // Only the normal and pressed background colors come from the skin; the other color
            // arguments are passed as empty strings.
            ChangeSkinUtil.setViewStateBackground(confirmBtn, dialog.positiveBtnColor, "", dialog.positiveBtnPressedColor, "", "", 80.0f);
        }
    }

    private void saveAndReport(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39983, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Local preferences are written before and independently of the network call, so they keep
        // the choice even if the report fails.
        updateRealNamePrefs(show);
        reportResult(show);
    }

    /**
     * 弹过姓名展示的用户
     * 展示过姓名的用户
     */
    private void updateRealNamePrefs(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39984, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The seen set gains the current uid on either button, so it records every user who
        // answered with a button; it is written back only when the uid was new.
        RealNameShowedUids mShowedUids = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_LIVE_REALNAME_DIALOG_SHOWED_UIDS, RealNameShowedUids.class);
        // The uid comes from LiveContext, not from the uid passed to show().
        long uid = LiveContext.getInstance().getUid();
        // A missing stored object or list starts out empty.
        if (mShowedUids == null) {
            mShowedUids = new RealNameShowedUids();
        }
        if (mShowedUids.list == null) {
            mShowedUids.list = new HashSet<>();
        }
        if (!mShowedUids.list.contains(uid)) {
            mShowedUids.list.add(uid);
            LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_REALNAME_DIALOG_SHOWED_UIDS, mShowedUids);
        }
        ShowRealNameUids mRealNameShowUids = LivePreferenceUtils.getObject(LiveCommonPreference.KEY_LIVE_REALNAME_SHOW_UIDS, ShowRealNameUids.class);
        // Confirm adds the uid to the show set, creating the set if needed; cancel removes it, so
        // the set follows the latest answer.
        if (show) {
            if (mRealNameShowUids == null) {
                mRealNameShowUids = new ShowRealNameUids();
            }
            if (mRealNameShowUids.list == null) {
                mRealNameShowUids.list = new HashSet<>();
            }
            if (!mRealNameShowUids.list.contains(uid)) {
                mRealNameShowUids.list.add(uid);
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_REALNAME_SHOW_UIDS, mRealNameShowUids);
            }
        } else {
            // With nothing stored there is nothing to remove, so the method ends without writing.
            if (mRealNameShowUids == null || mRealNameShowUids.list == null) {
                return;
            }
            if (mRealNameShowUids.list.contains(uid)) {
                mRealNameShowUids.list.remove(uid);
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_LIVE_REALNAME_SHOW_UIDS, mRealNameShowUids);
            }
        }
    }

    private void reportResult(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39985, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("真实姓名显示结果上报，是否显示" + show);
        // The request carries "2" when the name should be shown and "1" when not.
        LiveRequestSender.sendRequest(LiveContext.getContext(), Displaystudentname.Input.buildInput(show ? "2" : "1"), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 39994, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((Displaystudentname) response);
            }

            public void handleResponse(Displaystudentname response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 39993, new Class[]{Displaystudentname.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success the server's showName is stored before the listener is told; the
                // listener field is read at response time, so a listener set after the click is
                // still called.
                RealNamePerPreference.setRealname(response.showName);
                if (listener != null) {
                    listener.onNameShown();
                }
                logger.e("真实姓名显示结果上报成功！");
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 39995, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed report is only logged; the preferences written earlier are not rolled
                // back and no listener is called.
                logger.e("真实姓名显示结果上报失败！");
            }
        });
    }

    public void setUserName(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 39986, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The prompt text is followed by the name; a null name appears as "null", which
        // String.valueOf below also measures, so the span still covers it.
        SpannableStringBuilder ssb = new SpannableStringBuilder("为了更好的学习体验，上课时将显示你的\n姓名 " + name);
        // The color span covers the name at the end of the text, e.g. for "李雷" it spans
        // the two characters after "姓名 ".
        int index = ssb.length() - String.valueOf(name).length();
        ForegroundColorSpan colorSpanName = new ForegroundColorSpan(Color.parseColor("#FF871F"));
        // INCLUSIVE_INCLUSIVE also colors text later inserted at either edge of the name.
        ssb.setSpan(colorSpanName, index, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        nameText.setText(ssb);
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires show() first, because activityRef and dialog are only created there.
        Activity activityTem = activityRef.get();
        // Skipped when the activity was collected or is finishing, since a dialog cannot be
        // attached to a window that is going away.
        if (activityTem == null || activityTem.isFinishing()) {
            return;
        }
        // A dialog already on screen is closed and the same dialog is shown again rather than
        // duplicated; each call still tracks a shown event.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        EventTracker2.track(LiveStatEvents.realNameDialogShown);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39988, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if show() has not built a dialog yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (PatchProxy.proxy(new Object[]{onDismissListener}, this, changeQuickRedirect, false, 39989, new Class[]{DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is attached to the current dialog only, so this must be called after
        // show(). A later show() builds a new dialog without it, and a null listener is ignored
        // rather than clearing one.
        if (dialog != null && onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Called after the server accepts the report from either button, not when the dialog is shown
     * or closed without a button.
     */
    public void setListener(OnNameShownListener listener) {
        this.listener = listener;
    }

    public interface OnNameShownListener {
        void onNameShown();
    }
}
