/*
 * Chat component service that passes its constructor arguments straight to the shared base chat
 * service, adding false as the final flag. It also supplies a math chat style provider. The style
 * getter first offers the call to the Robust patch proxy and builds a default provider only when
 * no patch handles it.
 */
package com.dradenor.yike.mvp.hx.chat.math.service;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.chat.base.BaseChatComponentServiceImpl;
import com.dradenor.yike.mvp.chat.math.style.MathChatStyleProvider;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;

@ComponentAlias(name = "小数聊天")
public class MathChatComponentServiceImpl extends BaseChatComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MathChatComponentServiceImpl(ComponentHost host, ViewGroup func, ViewGroup chatView, UserStatusManager userStatusManager, ViewGroup container, IntelligentConcernToastView toastView, long courseId, long lessonId) {
        super(host, func, chatView, userStatusManager,container, toastView,courseId,lessonId,false);

    }


    @Override
    public MathChatStyleProvider getMathConfig() {
        // Each unpatched call builds a new anonymous provider that overrides nothing, so callers
        // get the provider's default styling and a fresh instance every time.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40287, new Class[0], MathChatStyleProvider.class);
        if (result.isSupported) {
            return (MathChatStyleProvider) result.result;
        }
        return new MathChatStyleProvider(){

        };
    }

}
