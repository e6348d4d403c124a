/*
 * Bound service: bindToMainProcess() binds to it, and onBind hands each client the same
 * TransferServiceImpl binder. The static connection, a BaseServiceConnection, rebinds through
 * bindToMainProcess() when reconnect() is called. unbindFromMainProcess() unlinks the connection's
 * death recipient before unbinding. The bound flag pairs the two calls, so an unbind without an
 * earlier bind only logs. When the service is created it records its start time and binds the live
 * process through LiveProcessService; when destroyed it unregisters ProcessLifecycleObserver.
 */
package com.dradenor.communication.core.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.connection.BaseServiceConnection;
import com.dradenor.communication.core.connection.TransferServiceImpl;
import com.dradenor.communication.core.client.LiveProcessService;
import com.dradenor.communication.core.process.ProcessNlogger;
import com.dradenor.communication.core.server.lifecycle.ProcessLifecycleObserver;

public class MainProcessService extends Service {

    /**
     * One binder per service object, returned to every client by onBind.
     */
    private TransferServiceImpl binder = new TransferServiceImpl();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so getStartTime() reports the latest onCreate time to any caller in the process. It
     * is 0 before the first creation.
     */
    private static long startTime;
    /**
     * volatile so a write by bind or unbind is seen on other threads. It is set before bindService
     * is attempted, so it reads true even if that bind does not succeed.
     */
    private static volatile boolean bound = false;

    public static void bindToMainProcess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28377, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 创建服务
        bound = true;
        LiveProcessManager.logger.e("YKProcess_main_service", " bindService 当前进程："+ProcessNlogger.currentProcessName());
        Intent intent = new Intent(AppContextHolder.getApplication(), MainProcessService.class);
        intent.setPackage("com.dradenor.communication");
        // BIND_AUTO_CREATE creates the service if it is not running. That runs onCreate, which in
        // turn calls bindLiveProcess().
        AppContextHolder.getApplication().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindFromMainProcess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!bound) {
            LiveProcessManager.logger.e("YKProcess_main_service", " unbindService, but not bind ");
            return;
        }
        try {
            Arc.writeLogWithType("room", 2, "YKProcess_main_service", "unbindService()", "", "", "");
            Intent intent = new Intent(AppContextHolder.getApplication(), MainProcessService.class);
            intent.setPackage("com.dradenor.communication");
            connection.unlinkDeathRecipient();
            AppContextHolder.getApplication().unbindService(connection);
        } catch (Throwable t) {
            Arc.writeLogWithType("room", 4, "YKProcess_main_service", " unbindService throwable = " + t.getMessage(), "", "", "");
        }
        // Cleared even when unbinding threw, so a second unbind call returns early instead of
        // unbinding again.
        bound = false;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28379, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        LiveProcessManager.logger.e("YKProcess_main_service", " onCreate ");
        startTime = System.currentTimeMillis();
        LiveProcessService.bindLiveProcess();
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 28380, new Class[]{Intent.class}, IBinder.class);
        if (result.isSupported) {
            return (IBinder) result.result;
        }
        LiveProcessManager.logger.e("YKProcess_main_service", " onBind ");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 28381, new Class[]{Intent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        LiveProcessManager.logger.e("YKProcess_main_service", " onUnbind ");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        ProcessLifecycleObserver.unregister();
        LiveProcessManager.logger.e("YKProcess_main_service", " onDestroy ");
    }

    /**
     * Shared by every bind and unbind. unbindService must receive the same connection object that
     * bindService was given.
     */
    private static BaseServiceConnection connection = new BaseServiceConnection() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void reconnect() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28383, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Rebinding sets bound to true again, so a later unbindFromMainProcess() goes ahead.
            MainProcessService.bindToMainProcess();
        }
    };

    public static long getStartTime() {
        return startTime;
    }
}
