/*
 * Base class for the group title component services. It stores the room container, the user status
 * manager and the course and lesson ids, then builds and wires a GroupTitlePlugin during
 * construction. initPlugin takes the hosting activity from the container's context and asks the
 * subclass for its view config. It then attaches a command listener and gives the plugin the group
 * infos that ClassInfoProvider holds for this course and lesson. onDestroy detaches that listener
 * again.
 */
package com.dradenor.yike.mvp.grouptitle.service;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.banshen.listener.GroupTitleCommandListener;
import com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig;
import com.dradenor.yike.mvp.grouptitle.math.plugin.GroupTitlePlugin;

public abstract class AbsGroupTitleComponentServiceImpl extends AbsComponentService implements GroupTitleService     {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected ViewGroup container;
    protected UserStatusManager userStatusManager;
    protected long courseId;
    protected long lessonId;

    private GroupTitlePlugin plugin;

    private GroupTitleCommandListener pluginListener;

    public AbsGroupTitleComponentServiceImpl(ComponentHost componentHost, ViewGroup container, UserStatusManager uerStstusManager, long courseId, long lessonId) {
        super(componentHost);
        this.container = container;
        this.userStatusManager = uerStstusManager;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // All four fields must be assigned before this call, since initPlugin and the subclass's
        // createGroupTitleView read them.
        initPlugin();
    }

    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast throws ClassCastException if the container's context is not a LiveBaseActivity
        // itself, for example a wrapping context.
        LiveBaseActivity activity = (LiveBaseActivity) container.getContext();
        plugin = new GroupTitlePlugin(activity, createGroupTitleView());
        pluginListener = new GroupTitleCommandListener(plugin);
        plugin.setListener(pluginListener);

        // The group infos are read once, at construction; this class does not push later changes
        // to the plugin.
        ClassInfoProvider classInfoProvider = ClassInfoProvider.get(courseId, lessonId);
        plugin.bindGroupInfos(classInfoProvider.roomData.groupInfos);
    }

    abstract public GroupTitleViewConfig createGroupTitleView();


    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40051, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        // The null checks cover a Robust patch that replaced initPlugin and left the plugin and
        // listener unset.
        if (plugin != null && pluginListener != null) {
            plugin.removeListener(pluginListener);
        }
    }
}
