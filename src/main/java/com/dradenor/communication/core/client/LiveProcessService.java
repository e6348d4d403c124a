/*
 * Starts, stops, binds and unbinds a service in the live process through static methods that any
 * process can call. startLiveProcess posts startService to a single background thread. onCreate
 * then registers the page hook, runs live initialization, records two timestamps and binds back to
 * the main process. bindLiveProcess and unbindLiveProcess share the static bound flag and one
 * connectionCallback, whose reconnect binds again. stopLiveProcess unbinds first, then either
 * stops a running service or, when the service is not running and this is the live process, kills
 * the process. onDestroy undoes its registrations and then ends the process.
 */
package com.dradenor.communication.core.client;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.ServiceUtils;
import com.dradenor.communication.core.connection.BaseServiceConnection;
import com.dradenor.communication.core.connection.DeathListener;
import com.dradenor.communication.core.connection.ProcessBinder;
import com.dradenor.communication.core.connection.callback.ConnectionCallbackRegistry;
import com.dradenor.communication.core.client.page.LiveInitializer;
import com.dradenor.communication.core.client.page.PageHook;
import com.dradenor.communication.core.process.ProcessKiller;
import com.dradenor.communication.core.process.ProcessNlogger;
import com.dradenor.communication.core.server.MainProcessService;
import com.dradenor.communication.core.transact.impl.MonitorLiveActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveProcessService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared single-thread executor, so start requests run one at a time in the order they
     * were submitted and off the caller's thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Wall-clock milliseconds set in onCreate before and after setup and read by
     * StartupTimeLogger. Both stay 0 in any process where onCreate has not run.
     */
    public static long serviceReadyTime = 0;
    public static long createStartTime = 0;
    /**
     * Records that a bind was requested, not that it succeeded. It is volatile so that the check
     * in unbindLiveProcess sees a write made on another thread.
     */
    private static volatile boolean bound = false;
    /**
     * One connection object serves every bind and unbind, so unbindService always gets the same
     * instance that bindService registered.
     */
    private static BaseServiceConnection connectionCallback = new BaseServiceConnection() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void reconnect() {
            // Each method begins with this PatchProxy check: when a patch is installed for the
            // method, the patch handles the call and the body below is skipped.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28337, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Binds again with the same shared callback, and then records the event.
            LiveProcessService.bindLiveProcess();
            ProcessNlogger.logNote("YK_MAIN_MONITOR_LIVE_BINDER_DIE", new String[0]);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (PatchProxy.proxy(new Object[]{componentName, iBinder}, this, changeQuickRedirect, false, 28338, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
                return;
            }
            // The base class handles the connection first; only then is the note logged.
            super.onServiceConnected(componentName, iBinder);
            ProcessNlogger.logNote("YK_MAIN_MONITOR_LIVE_CONNECTED", new String[0]);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (PatchProxy.proxy(new Object[]{componentName}, this, changeQuickRedirect, false, 28339, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onServiceDisconnected(componentName);
            ProcessNlogger.logNote("YK_MAIN_MONITOR_LIVE_DIS", new String[0]);
        }
    };
    private ProcessBinder binder = new ProcessBinder();
    private final DeathListener deathListener = new DeathListener();

    /**
     * Returns at once, because the actual startService call happens later on the executor thread.
     */
    public static void startLiveProcess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executor.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28340, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Any failure is caught and logged here, so it never reaches the executor or the
                // caller.
                try {
                    Application context = AppContextHolder.getApplication();
                    Intent intent = new Intent(context, LiveProcessService.class);
                    intent.setAction("LiveBackgroundService");
                    context.startService(intent);
                    LiveProcessManager.logger.e("YKProcess_live_service", " startService isLiveProcess " + LiveProcessManager.isLiveProcess() + " thread" + Thread.currentThread());
                } catch (Throwable th) {
                    th.printStackTrace();
                    LiveProcessManager.logger.e("YKProcess_live_service", " startService error1 " + Log.getStackTraceString(th));
                }
            }
        });
    }

    public static void stopLiveProcess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ProcessNlogger.logNote("YK_MAIN_MONITOR_LIVE_BREAK", new String[0]);
            LiveProcessManager.logger.e("YKProcess_live_service", " stopService ");
            // Unbinding comes first, so the connection is dropped before the service is stopped or
            // the process is killed.
            unbindLiveProcess();
            // When the service is not running, the live process ends itself and any other process
            // does nothing more.
            if (!ServiceUtils.isServiceRunning(AppContextHolder.getContext(), LiveProcessService.class)) {
                if (LiveProcessManager.isLiveProcess()) {
                    LiveProcessManager.logger.e("YKProcess_live_service", "System.exit");
                    ProcessKiller.killCurrentProcess();
                    return;
                }
                return;
            }
            // When the service is running it is stopped, and its onDestroy then unbinds from the
            // main process and kills its own process.
            AppContextHolder.getContext().stopService(new Intent(AppContextHolder.getContext(), LiveProcessService.class));
        } catch (RuntimeException e) {
            e.printStackTrace();
            LiveProcessManager.logger.e("YKProcess_live_service", " stopService error1 " + Log.getStackTraceString(e));
        } catch (Throwable th) {
            th.printStackTrace();
            LiveProcessManager.logger.e("YKProcess_live_service", " stopService error2 " + Log.getStackTraceString(th));
        }
    }

    public static void bindLiveProcess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before bindService and whatever that call returns, so a later unbind
        // will still try to unbind.
        bound = true;
        LiveProcessManager.logger.e("YKProcess_live_service", " bindService 当前进程：" + ProcessNlogger.currentProcessName());
        Intent intent = new Intent(AppContextHolder.getContext(), LiveProcessService.class);
        intent.setPackage("com.dradenor.communication");
        // Flag 0 leaves out BIND_AUTO_CREATE, so this bind only connects to a service that already
        // exists and does not create one.
        AppContextHolder.getContext().bindService(intent, connectionCallback, 0);
    }

    public static void unbindLiveProcess() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without this guard, unbindService would reject a connection that was never bound.
        if (!bound) {
            LiveProcessManager.logger.e("YKProcess_live_service", " unbindService , but not bind");
            return;
        }
        try {
            LiveProcessManager.logger.e("YKProcess_live_service", " unbindService ");
            new Intent(AppContextHolder.getContext(), LiveProcessService.class).setPackage("com.dradenor.communication");
            connectionCallback.unlinkDeathRecipient();
            AppContextHolder.getContext().unbindService(connectionCallback);
        } catch (Exception e) {
            LiveProcessManager.logger.e("YKProcess_live_service", " unbindService  error " + Log.getStackTraceString(e));
        }
        // The flag is cleared even when unbinding threw, so the next unbind call just logs and
        // returns.
        bound = false;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        LiveProcessManager.logger.e("YKProcess_live_service", " onCreate and live process init success ");
        MonitorLiveActivity.clearLive();
        // createStartTime and serviceReadyTime bracket PageHook.register and LiveInitializer.init,
        // so their difference is the setup cost.
        createStartTime = System.currentTimeMillis();
        PageHook.register(this);
        LiveInitializer.init();
        serviceReadyTime = System.currentTimeMillis();
        // Binding to the main process is the last step, taken only after the service's setup and
        // timing are done.
        MainProcessService.bindToMainProcess();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 28334, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        LiveProcessManager.logger.e("YKProcess_live_service", " onStartCommand ");
        // Returns the base Service result; no work specific to a start request is done here.
        return super.onStartCommand(intent, i, i2);
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 28335, new Class[]{Intent.class}, IBinder.class);
        if (proxy.isSupported) {
            return (IBinder) proxy.result;
        }
        LiveProcessManager.logger.e("YKProcess_live_service", " onBind ");
        // Every client gets the same ProcessBinder, which is created together with this service
        // instance.
        return this.binder;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28336, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LiveProcessManager.logger.e("YKProcess_live_service", " onDestroy 开始解绑 当前进程：" + ProcessNlogger.currentProcessName());
        // Teardown runs in this order: unbind from the main process, unregister the page hook,
        // remove deathListener from the registry, and kill the process last.
        MainProcessService.unbindFromMainProcess();
        PageHook.unregister();
        ConnectionCallbackRegistry.getInstance().removeListener(this.deathListener);
        LiveProcessManager.logger.e("YKProcess_live_service", "onDestroy service exit process");
        // Nothing after this line runs, because the process ends here.
        ProcessKiller.killCurrentProcess();
    }
}
