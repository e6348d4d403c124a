/*
 * Room component that watches connectivity broadcasts while its host activity lives. It shows a
 * single alert when the network is lost and dismisses it when the network returns. The constructor
 * registers the receiver on the host activity, each broadcast re-checks connectivity through
 * onNetworkChanged, and onDestroy dismisses any dialog and unregisters.
 */
package com.dradenor.course_ai.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.common.utils.NetworkUtils;

/**
 * One place for the AI room's network dialog: shown once when the connection drops, closed when it
 * comes back.
 */
public class NetDialogServiceImpl extends AbsComponentService {
    private AlertDialog dialog;
    /**
     * Holds the context the receiver was registered on, so onDestroy unregisters from that same
     * one; it stays null when the host had no activity.
     */
    private Context registeredOn;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged(NetworkUtils.isNetworkConnected());
        }
    };

    public NetDialogServiceImpl(ComponentHost host) {
        super(host);
        Activity activity = host.getActivity();
        if (activity != null) {
            activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registeredOn = activity;
        }
    }

    void onNetworkChanged(boolean connected) {
        if (connected) {
            dismiss();
            return;
        }
        Activity activity = host.getActivity();
        // Nothing is shown for an invalid activity, or while a dialog is still showing, so
        // repeated disconnect broadcasts do not stack dialogs.
        if (ActivityUtils.isInvalid(activity) || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage("网络连接已断开，请检查网络设置")
                .setPositiveButton("知道了", null)
                .create();
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next drop builds a fresh one.
        dialog = null;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        dismiss();
        if (registeredOn != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught so teardown continues.
            try {
                registeredOn.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            registeredOn = null;
        }
    }
}
