/*
 * Handles a failed GetBox request by logging the network error under the video tag; nothing else
 * happens, so no box is shown on failure.
 */
package com.dradenor.yike.mvp.plugin.box;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BoxErrorListener extends NetRequest.ErrorListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    BoxErrorListener() {
    }

    @Override // com.baidu.homework.common.net.NetRequest.ErrorListener
    public void onErrorResponse(NetError netError) {
        if (!PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 44086, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            // netError must be non-null; the check throws before anything is logged.
            Intrinsics.checkNotNullParameter(netError, "e");
            BoxComponentService.companion.getLOGGER().e("video", "完课宝箱 获取是否完课失败:" + netError);
        }
    }
}
