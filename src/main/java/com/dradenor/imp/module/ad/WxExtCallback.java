/*
 * Response listener for the WxExt request sent by loadWxExtInfo; it casts the reply to WxExt and
 * then discards it, because onWxExtResult has an empty body.
 */
package com.dradenor.imp.module.ad;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.baidu.homework.common.net.NetRequest;
import com.dradenor.imp.models.WxExt;

public final class WxExtCallback extends NetRequest.ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onResponse(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 30732, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A reply of another type throws ClassCastException here.
        onWxExtResult((WxExt) obj);
    }

    WxExtCallback() {
    }

    public void onWxExtResult(WxExt result) {
    }
}
