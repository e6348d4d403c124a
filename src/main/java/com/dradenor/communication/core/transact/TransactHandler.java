package com.dradenor.communication.core.transact;

import android.os.Bundle;

/**
 * Desc: 多进程调用的处理接口.
 */
public interface TransactHandler {

    /**
     * handle
     *
     * @param bundle bundle
     * @return Bundle
     */
    Bundle handle(Bundle bundle);

    /**
     * release
     */
    void release();
}
