/*
 * Shows a short message in an inflated toast layout attached to the given parent, then hides it
 * after a delay run through the activity's handler. showToast attaches and shows the root, sets
 * the text and schedules dismiss. A call while the toast is already up only replaces the text and
 * leaves the running timer in place. dismiss hides and detaches the root, and pendingDismiss keeps
 * the last scheduled runnable so the next show can remove it first.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;

public class VoiceToastView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup parent;
    private View rootView;
    private LiveBaseActivity activity;
    private TextView textView;
    /**
     * Last auto-hide runnable posted to the activity's handler; it is replaced on each show that
     * is not an in-place text update.
     */
    private Runnable pendingDismiss;

    public VoiceToastView(ViewGroup parent, LiveBaseActivity activity) {
        this.parent = parent;
        initView(activity);
    }

    /**
     * description : 初始化View
     */
    private void initView(LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 47175, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.voice_danmu_notify_toast_view, null);
        textView = rootView.findViewById(R.id.text_info);
        // Starts GONE and detached, so isShowing is false until the first showToast.
        rootView.setVisibility(View.GONE);
    }

    /**
     * description : 调用Toast
     */
    public void showToast(String toastString) {
        if (PatchProxy.proxy(new Object[]{toastString}, this, changeQuickRedirect, false, 47176, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // While a toast is up only the text changes and no new timer is posted, so the new
            // message disappears when the earlier delay runs out, however recently it was set.
            if (isShowing()) {
                textView.setText("" + toastString);
                return;
            }
            if (rootView.getParent() == null) {
                parent.addView(rootView);
            }
            rootView.setVisibility(View.VISIBLE);
            textView.setText("" + toastString);

            // Auto-hides after 1200 ms through the activity's handler. A dismiss posted by an
            // earlier show is removed when a later show posts its own.
            activity.removeFromHandler(pendingDismiss);
            activity.postDelayedToHandler(pendingDismiss = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47179, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    dismiss();
                }
            }, 1200L);
        } catch (Exception e) {
            LogcatHelper.e("VoiceToastView showToast error [ " + Log.getStackTraceString(e) + " ]");
        }
    }

    /**
     * description : 判断页面是否显示
     */
    private boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47177, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // All three conditions are needed: before the first show the root has no parent, and after
        // dismiss it is both GONE and detached.
        return (rootView != null && rootView.getParent() != null && rootView.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * description : 隐藏接口
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // dismiss does not remove pendingDismiss, so a timer posted earlier can still call
            // dismiss after a manual one.
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            if (parent != null)
                parent.removeView(rootView);
        } catch (Exception e) {
            LogcatHelper.e("VoiceToastView dismiss error [ " + Log.getStackTraceString(e) + " ]");
        }
    }

}
