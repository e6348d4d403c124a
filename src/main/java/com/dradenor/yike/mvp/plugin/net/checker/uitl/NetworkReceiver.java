/*
 * Relays two network broadcast actions to a NetworkChangeListener that it holds only through a
 * WeakReference. The static register and unregister helpers attach the receiver to, and detach it
 * from, a Context. onReceive forwards a broadcast only while the listener is still reachable and
 * the action matches one of the registered two. Because the reference is weak, the receiver does
 * not keep the listener alive; once the listener is collected, broadcasts are ignored.
 */
package com.dradenor.yike.mvp.plugin.net.checker.uitl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class NetworkReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak, so a registered receiver never keeps the listener reachable.
     */
    private WeakReference<NetworkChangeListener> listenerRef;

    public interface NetworkChangeListener {
        void onNetChanged();
    }

    public NetworkReceiver(NetworkChangeListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public static void register(Context ctx, NetworkReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{ctx, receiver}, (Object) null, changeQuickRedirect, true, 45200, new Class[]{Context.class, NetworkReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        // The filter and the onReceive check must list the same two actions; an action added to
        // only one of them is either never delivered or ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        ctx.registerReceiver(receiver, intentFilter);
    }

    public static void unregister(Context ctx, NetworkReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{ctx, receiver}, (Object) null, changeQuickRedirect, true, 45201, new Class[]{Context.class, NetworkReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        // Android throws IllegalArgumentException when the receiver is not registered, and here
        // that is only printed.
        try {
            ctx.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 45202, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported || listenerRef == null) {
            return;
        }
        if (listenerRef.get() != null) {
            NetworkChangeListener checker = listenerRef.get();
            String action = intent.getAction();
            // The literal is on the left, so a null action simply fails the match instead of
            // throwing.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(action)
                    || "android.net.wifi.WIFI_AP_STATE_CHANGED".equalsIgnoreCase(action)) {
                checker.onNetChanged();
            }
        }
    }
}
