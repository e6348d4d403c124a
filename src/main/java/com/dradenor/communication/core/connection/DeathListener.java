package com.dradenor.communication.core.connection;

import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.connection.callback.ConnectionCallback;
import com.dradenor.communication.core.connection.callback.ConnectionCallbackRegistry;
import com.dradenor.communication.core.process.ProcessNlogger;

/**
 * Watches the live process's link to the main process: registers itself when created and records
 * when the main process's binder dies (the connection rebinds by itself).
 */
public class DeathListener implements ConnectionCallback {

    public DeathListener() {
        ConnectionCallbackRegistry.getInstance().addListener(this);
    }

    @Override
    public void serviceConnect() {
        LiveProcessManager.logger.e("YKProcess_death", " main process connected");
    }

    @Override
    public void onBinderDied() {
        LiveProcessManager.logger.e("YKProcess_death", " main process binder died");
        ProcessNlogger.logNote("YK_LIVE_MONITOR_MAIN_BINDER_DIE", new String[0]);
    }

    @Override
    public void serviceDisconnect() {
        LiveProcessManager.logger.e("YKProcess_death", " main process disconnected");
    }
}
