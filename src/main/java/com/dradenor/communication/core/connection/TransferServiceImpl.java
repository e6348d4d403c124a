/*
 * Binder stub for IProcessService that rejects calls without a method id and passes the rest to a
 * TransactService it owns.
 */
package com.dradenor.communication.core.connection;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dradenor.communication.IProcessService;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.transact.TransactService;

/**
 * 统一转发到TransactService处理，屏蔽多进程调用细节
 */
public class TransferServiceImpl extends IProcessService.Stub {

    // 转发
    private TransactService transactor = new TransactService();

    @Override
    public Bundle sendRequest(String methodId, Bundle bundle) throws RemoteException {
        // TextUtils.isEmpty is true for both null and an empty string; such requests get an empty
        // Bundle instead of an exception, so the caller still receives a non-null reply.
        if (TextUtils.isEmpty(methodId)) {
            LiveProcessManager.logger.e("YKProcess_stub", "transfer1 call illegal ");
            return new Bundle();
        }

        return transactor.sendRequest(methodId, bundle);
    }

    @Override
    public void notifyEvent(String methodId) throws RemoteException {
        // Null or empty ids are dropped, with only a log line.
        if (TextUtils.isEmpty(methodId)) {
            LiveProcessManager.logger.e("YKProcess_stub", "check call empty ");
            return;
        }

        transactor.notifyEvent(methodId);
    }
}
