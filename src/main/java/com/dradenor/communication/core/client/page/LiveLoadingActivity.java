/*
 * Shows a loading screen that closes itself once a service connection is reported. It registers
 * with the shared ConnectionCallbackRegistry in onCreate and removes itself in onDestroy, so
 * callbacks reach it only while it is alive. serviceConnect() then finishes the activity, while
 * serviceDisconnect() only logs.
 */
package com.dradenor.communication.core.client.page;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.communication.R;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.connection.callback.ConnectionCallback;
import com.dradenor.communication.core.connection.callback.ConnectionCallbackRegistry;

public class LiveLoadingActivity  extends Activity implements ConnectionCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 28345, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        LiveProcessManager.logger.e("YKProcess_live_loading ", " onCreate ");
        setContentView(R.layout.activity_live_loading);
        // Registration happens after the layout is set. The registry keeps this reference until
        // onDestroy removes it.
        ConnectionCallbackRegistry.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LiveProcessManager.logger.e("YKProcess_live_loading ", " onDestroy ");
        ConnectionCallbackRegistry.getInstance().removeListener(this);
    }

    @Override
    public void serviceConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28347, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveProcessManager.logger.e("YKProcess_live_loading ", " serviceConnect, so finish  ");
        // finish() leads to onDestroy, which removes this listener, so a later connect event is
        // not delivered to this instance again.
        finish();
    }

    @Override
    public void serviceDisconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveProcessManager.logger.e("YKProcess_live_loading ", " serviceDisconnect, do something  ");
    }
}
