/*
 * Response listener for the path info request that accepts any response and does nothing with it;
 * its constructor is package-private.
 */
package com.dradenor.yike.mvp.mix.service.func.pathinfo;

import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;

public final class PathInfoCallback extends NetRequest.ResponseListener<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    PathInfoCallback() {
        super();
    }

    @Override
    public void onResponse(Object response) {
    }
}
