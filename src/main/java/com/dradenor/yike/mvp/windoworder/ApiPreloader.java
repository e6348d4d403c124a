/*
 * Hands five fixed API paths to LiveRequestSender.preload in one call; nothing in this file
 * triggers it, so a caller must invoke preload itself.
 */
package com.dradenor.yike.mvp.windoworder;

import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Component层中常请求的api预加载
 */
public class ApiPreloader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void preload() {
        // When PatchProxy reports isSupported, the redirected implementation runs instead and none
        // of the paths below are preloaded.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51386, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveRequestSender.preload("/interactproxy/api/stuplatform");
        LiveRequestSender.preload("/interactproxy/api/recover");
        LiveRequestSender.preload("/liveui/student/classroom/rangepackids");
        LiveRequestSender.preload("/chat/ajax/xssubmitmessage");
        LiveRequestSender.preload("/interactproxy/api/submit");
    }
}
