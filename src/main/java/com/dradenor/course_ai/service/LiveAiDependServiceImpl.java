/*
 * Implements the AI dependency service by handing initialization to the initializer nested in
 * IAiDependService, passing itself and the context.
 */
package com.dradenor.course_ai.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ai.IAiDependService;

/**
 * AI 依赖服务，初始化时交由接口默认实现处理
 */
public final class LiveAiDependServiceImpl implements IAiDependService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
        // A supported PatchProxy result means a redirected implementation already ran, so the
        // delegated init is skipped.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28909, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        IAiDependService.AiDependInitializer.init(this, context);
    }
}
