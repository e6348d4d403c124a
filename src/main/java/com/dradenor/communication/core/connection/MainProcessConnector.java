/*
 * Singleton that forwards requests and events over the IProcessService proxy set by
 * BaseServiceConnection.onServiceConnected. Both entry points first check that the proxy is set:
 * sendRequest answers null when it is missing, while notifyEvent throws RemoteException. It
 * extends TransferServiceImpl but overrides both methods, so calls go to the remote side instead
 * of the inherited TransactService.
 */
package com.dradenor.communication.core.connection;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.dradenor.communication.IProcessService;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.timing.StartupTimeLogger;

/**
 * 子进程保持连接，通过AIDL接口，将需要做的事情告知主进程。
 */
public class MainProcessConnector extends TransferServiceImpl {

    // 跨进程
    private IProcessService transferService;
    private static volatile MainProcessConnector instance;

    private MainProcessConnector() {

    }

    public static MainProcessConnector getInstance() {
        if (instance == null) {
            synchronized (MainProcessConnector.class) {
                if (instance == null) {
                    instance = new MainProcessConnector();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the proxy, replacing any earlier one, then logs startup timing through
     * StartupTimeLogger.
     */
    public void setTransferService(IProcessService transferService) {
        this.transferService = transferService;
        StartupTimeLogger.logStartup();
    }

    /**
     * 业务调用，进行参数交互
     */
    public Bundle transferDefault(String key) {
        // Sends key with a fresh empty Bundle, so the result follows the same three cases as
        // sendRequest.
        return sendRequest(key, new Bundle());
    }

    /**
     * 发送信息参数，service未连接时返回null
     */
    @Override
    public Bundle sendRequest(String key, Bundle bundle) {
        if (transferService == null) {
            LiveProcessManager.logger.e("YKProcess_manager", "transfer service is null ");
            return null;
        }

        // Wall-clock start in milliseconds; the elapsed time is logged only when the call returns
        // normally.
        long startTime = System.currentTimeMillis();
        {
            Bundle response = null;
            try {
                response = transferService.sendRequest(key, bundle);
                LiveProcessManager.logger.e("YKProcess_manager", "transfer methodId " + key + " cos time " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                LiveProcessManager.logger.e("YKProcess_manager", "transfer methodId " + key + Log.getStackTraceString(e));
                e.printStackTrace();
                // Any failure, including RemoteException from a dead binder, becomes a Bundle with
                // remoteException=true, so callers can tell it apart from null (no service) and
                // from a normal reply.
                response = new Bundle();
                response.putBoolean("remoteException", true);
            }
            return response;
        }
    }

    /**
     * 发送事件
     *
     * @param methodId
     * @throws RemoteException service未连接时抛出
     */
    @Override
    public void notifyEvent(String methodId) throws RemoteException {
        // This checks that the service has been set, then sends the event through transferService.
        if (transferService == null) {
            throw new RemoteException("等待service初始化完成");
        }
        transferService.notifyEvent(methodId);
    }
}
