/*
 * Error listener that ignores every network error; loadWxExtInfo passes it so that a failed lookup
 * shows nothing and reports nothing.
 */
package com.dradenor.imp.module.ad;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;

public final class EmptyErrorListener extends NetRequest.ErrorListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onErrorResponse(NetError error) {
    }

    EmptyErrorListener() {
    }
}
