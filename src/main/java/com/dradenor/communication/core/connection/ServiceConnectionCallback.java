/*
 * Connection listener that, on each successful connection, passes MonitorLiveActivity's current
 * liveCount and liveLastActivity to sendActivityToMain; binder death and disconnection are
 * ignored.
 */
package com.dradenor.communication.core.connection;

import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.connection.callback.ConnectionCallback;
import com.dradenor.communication.core.transact.impl.MonitorLiveActivity;

/**
 * 连接成功后，主动传递activity等数据到主进程。
 */
public class ServiceConnectionCallback implements ConnectionCallback {

    @Override
    public void onBinderDied() {

    }

    @Override
    public void serviceConnect() {
        LiveProcessManager.logger.e("ConnHandler", "建立连接成功后，主动通知数据到主进程");
        // Runs on the thread that calls notifyConnected, here the onServiceConnected callback.
        MonitorLiveActivity.sendActivityToMain(MonitorLiveActivity.liveCount, MonitorLiveActivity.liveLastActivity);
    }

    @Override
    public void serviceDisconnect() {

    }
}
