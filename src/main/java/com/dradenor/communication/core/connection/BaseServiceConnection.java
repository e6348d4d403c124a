/*
 * Binds a remote IProcessService into this process and follows its lifecycle. On connect, the
 * binder is wrapped as an IProcessService, registry listeners are told, the proxy goes to the
 * MainProcessConnector singleton, and a death recipient is linked. If the remote binder dies, the
 * recipient unlinks itself, clears the proxy and calls the subclass's reconnect. The connect
 * callback, the death recipient and unlinkDeathRecipient all share remoteService.
 */
package com.dradenor.communication.core.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.syronix.arc.gate.Arc;
import com.dradenor.communication.IProcessService;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.connection.callback.ConnectionCallbackRegistry;
import com.dradenor.communication.core.process.ProcessNlogger;

public abstract class BaseServiceConnection implements ServiceConnection {

    /**
     * Proxy from the latest connection; null before the first connect and after the binder dies.
     */
    private IProcessService remoteService;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        LiveProcessManager.logger.e("YKProcess_connect", " onServiceConnected 当前进程：" + ProcessNlogger.currentProcessName());
        // connected
        remoteService = IProcessService.Stub.asInterface(service);

        // 通知连接成功的回调
        ConnectionCallbackRegistry.getInstance().notifyConnected();

        // Listeners run before this hand-off, so a MainProcessConnector request made inside
        // serviceConnect still finds no service and gets null.
        MainProcessConnector.getInstance().setTransferService(remoteService);

        // 对死亡进行监听
        try {
            // Flags are 0. linkToDeath throws RemoteException if the binder is already dead, and
            // then no death callback will arrive.
            service.linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            LiveProcessManager.logger.e("YKProcess_connect", " onServiceConnected linkToDeath " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LiveProcessManager.logger.e("YKProcess_connect", " onServiceDisconnected 当前进程：" + ProcessNlogger.currentProcessName());
        ConnectionCallbackRegistry.getInstance().notifyDisconnected();
    }

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LiveProcessManager.logger.e("YKProcess_connect", " binderDied 当前进程：" + ProcessNlogger.currentProcessName());

            if(remoteService == null) {
                LiveProcessManager.logger.e("YKProcess_connect", " binderDied mainProcessService is null ");
                return;
            }

            //通知监听者binder死亡
            ConnectionCallbackRegistry.getInstance().notifyBinderDied();
            LiveProcessManager.logger.e("", "服务器端开链接。。。当前进程："
                    + ProcessNlogger.currentProcessName());
            // Unlinking goes through the proxy, so it must happen before the field is cleared.
            remoteService.asBinder().unlinkToDeath(deathRecipient, 0);
            remoteService = null;
            reconnect();
        }
    };

    public abstract void reconnect();

    /**
     * Detaches the death recipient so a later binder death no longer triggers reconnect. It does
     * nothing when no proxy is held, and it leaves remoteService set.
     */
    public void unlinkDeathRecipient() {
        LiveProcessManager.logger.e("", "unLinkToDeath 当前进程："
                + ProcessNlogger.currentProcessName() + " mainProcessService=" + remoteService);
        if(remoteService == null) {
            LiveProcessManager.logger.e("YKProcess_connect", " unLinkToDeath mainProcessService is null ");
            return;
        }
        Arc.writeLogWithType("room", 2, "YKProcess_connect",
                "unLinkToDeath", "", "", "");
        remoteService.asBinder().unlinkToDeath(deathRecipient, 0);
    }
}
