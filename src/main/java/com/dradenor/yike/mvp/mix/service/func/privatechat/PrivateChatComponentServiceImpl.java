/*
 * Wires private chat handling into the room's component lifecycle. The constructor builds a
 * PrivateChatPlugin as the listener and a PrivateChatCommandHandler that feeds it, then registers
 * the handler. onDestroy removes that handler through the plugin. When an
 * IntelligentConcernService is already registered, construction stops early and both fields stay
 * null, which onDestroy tolerates.
 */
package com.dradenor.yike.mvp.mix.service.func.privatechat;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernService;

/**
 * describe:私聊智能关注插件
 */

public class PrivateChatComponentServiceImpl extends AbsComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PrivateChatPlugin plugin;
    private PrivateChatCommandHandler commandHandler;

    public PrivateChatComponentServiceImpl(ComponentHost host, IntelligentConcernToastView toastView, long classId, long lessonId) {
        super(host);
        //已有智能关注服务时不再处理私聊
        IntelligentConcernService concernService = ServiceLocator.getInstance().getService(IntelligentConcernService.class);
        if (concernService != null) {
            return;
        }

        // Requires ClassInfoProvider to hold class info for these ids, because classInfo is
        // dereferenced directly.
        AssistantInfo assistantInfo = ClassInfoProvider.get(classId, lessonId).classInfo.assistantInfo;

        // The host's activity is cast to Activity, so the host must supply one.
        plugin = new PrivateChatPlugin((Activity) host.getActivity(), toastView, assistantInfo);
        commandHandler = new PrivateChatCommandHandler(plugin);
        // From here on, each matching signal reaches plugin.onPrivateMessage.
        commandHandler.register();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 41424,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base cleanup runs first and the handler is removed after it. Clearing plugin makes a
        // repeated call skip the removal.
        super.onDestroy(owner);
        if (plugin != null) {
            plugin.unregisterConsumer(commandHandler);
        }
        plugin = null;
    }
}
