/*
 * Implements the AiDetectComponentService calls by delegating to the aiPlugin held by the
 * superclass. sendMessage hands content to recogniseConcernOnce, stop force-closes the plugin, and
 * getCommonInteract exposes the plugin's detect view. The HX and Math subclasses add only
 * createDiffConfigure on top of this.
 */
package com.dradenor.yike.mvp.aidetect.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.commoninteract.choice.AbsCommonInteractView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public abstract class AbsAiDetectComponentServiceImpl extends SuperAbsAiDetectComponentServiceImpl implements AiDetectComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsAiDetectComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter, long classId, long planId) {
        super(host, videoPlayerPresenter, classId, planId);
    }

    @Override
    public void sendMessage(String content) {
        // Each public method checks its PatchProxy hook first and returns the hooked result when
        // the hook reports the call as supported.
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 37658,new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        aiPlugin.recogniseConcernOnce(content);
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37659,new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check lets stop be called before the plugin exists, in which case it does
        // nothing.
        if (aiPlugin != null) {
            aiPlugin.forceClose();
        }
    }

    @Override
    public AbsCommonInteractView getCommonInteract() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37663,new Class[0], AbsCommonInteractView.class);
        if (result.isSupported) {
            return (AbsCommonInteractView) result.result;
        }
        // The detect view doubles as the common-interact view callers use.
        return aiPlugin.getDetectView();
    }

}
