/*
 * Connects the attention feature to a live-room component. The constructor stores the live and
 * room ids, then builds a plugin from the host activity, the room's teacher info and an API object
 * that reports the given AI version. It loads the room's attention config into the plugin and
 * attaches a listener that the plugin itself creates. setAttention passes answers to that plugin,
 * and isAttentionEnabled reports whether its toast is showing. onDestroy detaches the listener and
 * drops the plugin; after that, setAttention does nothing and isAttentionEnabled returns false.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernApi;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernMessageHandler;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernPlugin;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model.TeacherConcernPlugin;

@ComponentAlias(name = "智能关注")
public class IntelligentConcernServiceImpl extends AbsComponentService implements IntelligentConcernService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This listener comes from plugin.createListener(). It is kept so that onDestroy detaches the
     * same instance that setupPlugin attached.
     */
    private IntelligentConcernMessageHandler concernState;
    private IntelligentConcernPlugin plugin;

    private long liveId;
    private long roomId;

    public IntelligentConcernServiceImpl(ComponentHost componentHost, IntelligentConcernToastView toastView, String aiVersion, long liveId, long roomId) {
        super(componentHost);
        // Both ids must be set before setupPlugin runs, because it reads the room data for this
        // live/room pair.
        this.liveId = liveId;
        this.roomId = roomId;
        setupPlugin(toastView, aiVersion);
    }

    private void setupPlugin(IntelligentConcernToastView toastView, String aiVersion) {
        // If a registered Robust patch redirect handles the call, the method returns here and
        // skips its own body.
        if (PatchProxy.proxy(new Object[]{toastView, aiVersion}, this, changeQuickRedirect, false, 46319, new Class[]{IntelligentConcernToastView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a LiveBaseActivity, or this cast throws ClassCastException.
        LiveBaseActivity liveBaseActivity = (LiveBaseActivity) getHost().getActivity();
        // This assumes room data for the pair is already loaded: the chained field reads have no
        // null checks.
        TeachingInitroom.StudentInfo.TeacherInfo teacherInfo = ClassInfoProvider.getRoomData(liveId, roomId).studentInfo.teacherInfo;
        // The API object only exposes the aiVersion captured from the constructor argument.
        IntelligentConcernApi intelligentConcernApi = new IntelligentConcernApi() {
            @Override
            public String getAiVersion() {
                return aiVersion;
            }
        };
        String intelligentAttention = ClassInfoProvider.getRoomData(liveId, roomId).liveConfig.intelligentAttention;
        ComponentLogger.debug("intelligentConcern", "开启智能关注功能");
        // The teacher plugin is always built with PluginType.MATH_LIVE and the ids in
        // room-then-live order.
        IntelligentConcernPlugin intelligentConcernPlugin = new IntelligentConcernPlugin(new TeacherConcernPlugin(liveBaseActivity, roomId, liveId, PluginType.MATH_LIVE, teacherInfo), intelligentConcernApi);
        this.plugin = intelligentConcernPlugin;
        intelligentConcernPlugin.setToastView(toastView);
        // The config is loaded before the listener is created and attached, so the listener starts
        // from the loaded settings.
        this.plugin.loadConfig(intelligentAttention);
        this.concernState = this.plugin.createListener();
        this.plugin.attachHandler(this.concernState);
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernService
    public void setAttention(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46320, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        IntelligentConcernPlugin intelligentConcernPlugin = this.plugin;
        // The plugin is null after onDestroy, so a late answer is ignored rather than throwing.
        if (intelligentConcernPlugin != null) {
            intelligentConcernPlugin.applyUserAnswer(str);
        }
    }

    @Override // com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 46323, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent lifecycle runs first; then the listener is detached and the plugin reference
        // is cleared.
        super.onDestroy(lifecycleOwner);
        IntelligentConcernPlugin intelligentConcernPlugin = this.plugin;
        if (intelligentConcernPlugin != null) {
            intelligentConcernPlugin.detachHandler(this.concernState);
        }
        this.plugin = null;
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernService
    public boolean isAttentionEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46324, new Class[0], Boolean.TYPE);
        // Without a patch, this returns true only while a plugin exists and its toast is showing,
        // so it is false after onDestroy.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (this.plugin != null && this.plugin.isToastShowing());
    }
}
