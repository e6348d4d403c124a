/*
 * Shows the end-of-class result box for one class and lesson. The constructor builds an
 * EndClassManager straight away from the ids and the live room id, so getBoxManager succeeds
 * unless the manager is later replaced with null. showEndPage reads the display type from the
 * cached room configuration and asks the manager to show it. It routes confirm to the manager's
 * own handling and cancel to the player component.
 */
package com.dradenor.yike.mvp.plugin.endclass;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.box.EndClassManager;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

/**
 * DESC：课程结果
 */
public final class EndClassPlugin extends PluginPresenterV2<Activity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field is public and can be replaced through setBoxManager. If it is set to null,
     * getBoxManager throws IllegalStateException rather than returning null.
     */
    public EndClassManager boxManager;
    private final long classId;
    private final long lessonId;
    private final long groupId;
    private Context appContext;

    /**
     * The context must be an Activity because it is cast for the presenter base; the same context
     * is kept for building the manager.
     */
    public EndClassPlugin(Context context, long groupId, long classId, long lessonId) {
        super((Activity) context);
        this.appContext = context;
        this.groupId = groupId;
        this.classId = classId;
        this.lessonId = lessonId;
        initBoxManager();
    }

    public final EndClassManager getBoxManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44472, new Class[0], EndClassManager.class);
        if (result.isSupported) {
            return (EndClassManager) result.result;
        }
        EndClassManager endClassManager = this.boxManager;
        if (endClassManager != null) {
            return endClassManager;
        }
        throw new IllegalStateException("boxManager has not been initialized");
    }

    public final void setBoxManager(EndClassManager endClassManager) {
        if (PatchProxy.proxy(new Object[]{endClassManager}, this, changeQuickRedirect, false, 44473, new Class[]{EndClassManager.class}, Void.TYPE).isSupported) {
            return;
        }
        this.boxManager = endClassManager;
    }

    private final void initBoxManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The ids are passed as decimal strings, and the live room id is looked up from the class
        // and lesson ids.
        setBoxManager(new EndClassManager(this.appContext, String.valueOf(this.classId), String.valueOf(this.lessonId), String.valueOf(RoomData.getLiveRoomId(this.classId, this.lessonId)), String.valueOf(this.groupId), false, 32, null));
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 44475, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
    }

    public final void showEndPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A missing link anywhere in this configuration chain, or a null type when it is
            // unboxed, throws a NullPointerException. The catch below turns that into a printed
            // stack trace, and no box is shown.
            Integer type = InitRoomCache.getInstance().getValue_2(this.classId, this.lessonId).studentTplConf.styleConfigDTO.showEndPageConf.type;
            EndClassManager boxManager = getBoxManager();
            boxManager.show(type.intValue(), new DialogClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConfirmClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44478, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Confirm is handled entirely by the box manager.
                    EndClassPlugin.this.getBoxManager().handleConfirm();
                }

                @Override
                public void onCancelClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44477, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Cancel goes back to the player. If no PlayerComponent is registered at click
                    // time, the click does nothing.
                    PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
                    if (playerComponent != null) {
                        playerComponent.onEndPageCancel();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
