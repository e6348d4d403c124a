/*
 * Wires the tutor avatar into a live room. It builds the class data for the room and class,
 * creates a TutorStatusMessageHandler that reports back to this service, and creates a
 * TutorAvatarPlugin whose theme depends on whether the room layout is full screen. Status signals
 * flow from the handler to this service's applyState, then to plugin.applyState, then to the view.
 * setOnline and isOnline are forwarded the same way. onDestroy drops both references, after which
 * every listener call returns early and isOnline answers false.
 */
package com.dradenor.yike.mvp.plugin.tutor;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.tutor.state.TutorStateInfo;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;

public final class TutorComponentServiceImpl extends AbsComponentService implements TutorStatusListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TutorAvatarPlugin avatarPlugin;
    private final long classId;
    private TutorStatusMessageHandler messageHandler;
    private final long roomId;

    public TutorComponentServiceImpl(ComponentServices.ComponentHost controllerProvider, ViewGroup container, long roomId, long classId) {
        super(controllerProvider);
        Intrinsics.checkNotNullParameter(controllerProvider, "controllerProvider");
        Intrinsics.checkNotNullParameter(container, "container");
        this.roomId = roomId;
        this.classId = classId;
        ClassRoomData.ClassInfoProvider data = ClassRoomData.ClassInfoProvider.create(roomId, classId);
        Object handlerRedirect = TutorStatusMessageHandler.changeQuickRedirect;
        // The handler gets this service as its listener, so decoded signals come back through
        // applyState below.
        this.messageHandler = new TutorStatusMessageHandler(this);
        RoomLayoutApi roomLayoutApi = (RoomLayoutApi) ComponentServices.ServiceLocator.getInstance().getService(RoomLayoutApi.class);
        boolean fullScreen = true;
        // With no RoomLayoutApi service registered, the room counts as not full screen. Example: a
        // registered layout reporting full screen gives themeType 2; otherwise the value is 1.
        if (roomLayoutApi == null || !roomLayoutApi.isFullScreen()) {
            fullScreen = false;
        }
        int themeType = fullScreen ? 2 : 1;
        Object pluginRedirect = TutorAvatarPlugin.changeQuickRedirect;
        Context context = controllerProvider.getContext();
        Intrinsics.checkNotNullExpressionValue(data, "data");
        // Creating the plugin attaches the avatar view to container immediately.
        this.avatarPlugin = new TutorAvatarPlugin(context, container, data, themeType);
        // Registration happens only after the plugin exists; from then on the handler receives
        // status signals through it.
        this.avatarPlugin.registerSignalConsumer(this.messageHandler);
    }

    @Override // com.dradenor.yike.mvp.plugin.tutor.TutorStatusListener
    public void applyState(TutorStateInfo data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 48301, new Class[]{TutorStateInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rejects null data, although the plugin's own applyState would just ignore it.
        Intrinsics.checkNotNullParameter(data, "data");
        TutorAvatarPlugin tutorAvatarPlugin = this.avatarPlugin;
        // Null after onDestroy, so signals that arrive late are dropped.
        if (tutorAvatarPlugin == null) {
            return;
        }
        tutorAvatarPlugin.applyState(data);
    }

    @Override // com.dradenor.yike.mvp.plugin.tutor.TutorStatusListener
    public void setOnline(boolean isOnline) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48302, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TutorAvatarPlugin tutorAvatarPlugin = this.avatarPlugin;
        if (tutorAvatarPlugin == null) {
            return;
        }
        tutorAvatarPlugin.setOnline(isOnline);
    }

    @Override // com.dradenor.yike.mvp.plugin.tutor.TutorStatusListener
    public boolean isOnline() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48303, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        TutorAvatarPlugin tutorAvatarPlugin = this.avatarPlugin;
        if (tutorAvatarPlugin == null) {
            return false;
        }
        return tutorAvatarPlugin.isOnline();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48304, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The references are cleared after the base teardown, so the forwarding methods fall back
        // to their early returns.
        super.onDestroy(owner);
        this.messageHandler = null;
        this.avatarPlugin = null;
    }
}
