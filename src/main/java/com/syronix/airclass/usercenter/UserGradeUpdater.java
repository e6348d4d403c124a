/*
 * Sends a user's new grade to the server through NetRequest and reports the result to an optional
 * callback. A request is made only when EyeProtectService reports eye protection enabled. In every
 * other case nothing is sent and the callback is never called. The response and error listeners
 * each forward to the callback and skip it when it is null.
 */
package com.syronix.airclass.usercenter;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.UserGradeUpdate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.service.core.ComponentProvider;
import com.syronix.service.api.config.ConfigService;
import com.syronix.service.api.user.EyeProtectService;
import com.syronix.service.api.user.GradeUpdateService;

public class UserGradeUpdater implements GradeUpdateService {
    /**
     * Read by each PatchProxy call in this class; the original method body runs only when the
     * proxy reports the call as unsupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void updateUserGrade(Context context, int i, final GradeUpdateService.GradeUpdateCallback callback) {
        // PatchProxy lets a hot-fix patch replace this method body
        if (!PatchProxy.proxy(new Object[]{context, new Integer(i), callback}, this, changeQuickRedirect, false, 20828, new Class[]{Context.class, Integer.TYPE, GradeUpdateService.GradeUpdateCallback.class}, Void.TYPE).isSupported && ((EyeProtectService) ComponentProvider.get(EyeProtectService.class)).isEyeProtectEnabled()) {
            // The second input is 1 when ConfigService.isEnabled() is false and 0 when it is true,
            // so grade 3 with config disabled builds input (3, 1).
            NetRequest.request(context, UserGradeUpdate.Input.buildInput(i, !((ConfigService) ComponentProvider.get(ConfigService.class)).isEnabled() ? 1 : 0), new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object obj) {
                    if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 20830, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        // The cast is unchecked, so a response of another type throws
                        // ClassCastException here.
                        handleResponse((UserGradeUpdate) obj);
                    }
                }

                public void handleResponse(UserGradeUpdate userGradeUpdate) {
                    if (!PatchProxy.proxy(new Object[]{userGradeUpdate}, this, changeQuickRedirect, false, 20829, new Class[]{UserGradeUpdate.class}, Void.TYPE).isSupported && callback != null) {
                        // The response content is never inspected, so any successful response
                        // counts as success.
                        callback.onSuccess();
                    }
                }
            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError netError) {
                    if (!PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 20831, new Class[]{NetError.class}, Void.TYPE).isSupported && callback != null) {
                        // With a null callback the error is dropped without any other handling.
                        callback.onError();
                    }
                }
            });
        }
    }
}
