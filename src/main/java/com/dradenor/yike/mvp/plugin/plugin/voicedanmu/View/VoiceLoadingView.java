/*
 * Shows a loading overlay inside a parent ViewGroup. The overlay is inflated once in the hidden
 * state, attached when showLoading is called and detached again by dismiss. showLoading also posts
 * a 10-second timer through the activity's handler. When the timer fires, it notifies the listener
 * if the overlay is still showing and then dismisses it. The activity stored during inflation
 * supplies both the inflater and the handler.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.View;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.LogcatHelper;

public class VoiceLoadingView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View loadingView;
    private FrameLayout loadingFrame;
    private ViewGroup parentGroup;
    private LiveBaseActivity activity;
    /**
     * The single timer currently posted; it is removed before a new one is posted, so only the
     * latest showLoading call can time out.
     */
    private Runnable pendingTimeout;

    public interface TimeoutListener {
        void onTimeout();
    }

    /**
     * parentGroup is stored before inflating so that showLoading and dismiss can attach and detach
     * the overlay.
     */
    public VoiceLoadingView(ViewGroup parent, LiveBaseActivity activity) {
        parentGroup = parent;
        inflateView(activity);
    }

    private void inflateView(LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 47160, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        loadingView = inflater.inflate(R.layout.view_voiceloading, null);
        loadingFrame = (FrameLayout) loadingView.findViewById(R.id.frame_loading);
        // Starts hidden and unattached; showLoading adds it to the parent on first use.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The view is added only when it has no parent, because adding a child that already has a
     * parent throws. Each call schedules a 10000 ms timer in place of an earlier one; dismiss does
     * not cancel it.
     */
    public void showLoading(final TimeoutListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 47161, new Class[]{TimeoutListener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (loadingView.getParent() == null) {
                parentGroup.addView(loadingView);
            }
            loadingView.setVisibility(View.VISIBLE);
            loadingFrame.setVisibility(View.VISIBLE);
            activity.removeFromHandler(pendingTimeout);
            activity.postDelayedToHandler(pendingTimeout = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47165, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The listener hears about a timeout only if the overlay is still attached and
                    // visible; dismiss runs either way.
                    if (listener != null && isShowing()) {
                        listener.onTimeout();
                    }
                    dismiss();
                }
            }, 10000);
        } catch (Exception e) {
            // If attaching the overlay throws, the error is logged and no timer is posted for this
            // call.
            LogcatHelper.e("VoiceLoadingView showLoading error [ " + Log.getStackTraceString(e) + " ]");
        }
    }

    private boolean isShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47162, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Showing means attached to a parent and VISIBLE; after dismiss the overlay is detached,
        // so this is false.
        return loadingView != null && loadingView.getParent() != null
                && loadingView.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47163, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Detaching here lets the next showLoading find no parent and add the overlay again.
            if (parentGroup != null) {
                parentGroup.removeView(loadingView);
            }
        } catch (Exception e) {
            LogcatHelper.e("VoiceLoadingView dismiss error [ " + Log.getStackTraceString(e) + " ]");
        }
    }
}
