/*
 * Manages a group of student video avatars for a live room by wrapping a HxGroupStudentsPlugin and
 * answering lookups against its avatar views. The constructor stores the presenter, container and
 * user manager, asks the subclass for an AvatarViewFactory, then builds the plugin so that it
 * draws its avatars from that same factory. Lookups by uid, stream id and index scan or index the
 * plugin's avatar-view array, while getAvatarLayout and bindAvatarView delegate to the plugin.
 * Each guarded method first lets PatchProxy take over the call and returns the patch's result when
 * it reports support. onDestroy releases streams and the player, detaches the container and drops
 * the plugin, after which the plugin-based lookups have nothing to work on.
 */
package com.dradenor.yike.mvp.students.others.hx.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory;
import com.dradenor.yike.mvp.students.others.hx.plugin.HxGroupStudentsPlugin;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.List;

public abstract class AbsHxGroupStudentsComponentServiceImpl extends AbsComponentService implements HxGroupStudentsService {
    /**
     * Patch hook handed to PatchProxy at the start of each guarded method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected MvpVideoPlayerPresenter presenter;

    protected UserStatusManager userStatusManager;

    protected long roomId;

    protected long groupId;

    protected HxGroupStudentsPlugin plugin;

    protected AvatarViewFactory viewFactory;

    protected ViewGroup container;

    public AbsHxGroupStudentsComponentServiceImpl(final ComponentHost host, MvpVideoPlayerPresenter presenter, ViewGroup container, UserStatusManager userStatusManager, long roomId, long groupId) {
        super(host);
        this.presenter = presenter;
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.roomId = roomId;
        this.groupId = groupId;

        // createViewFactory runs while this base constructor is still executing, so a subclass
        // override must not rely on its own fields. The factory is assigned before initPlugin so
        // that the plugin's createGroupHelper override can return it.
        this.viewFactory = createViewFactory(host.getContext());
        initPlugin();
    }

    public abstract AvatarViewFactory createViewFactory(Context context);

    /**
     * Builds the plugin as an anonymous subclass whose createGroupHelper hands back this service's
     * factory, so the plugin and getAvatarCount share one factory instance.
     */
    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 小组服务
        this.plugin = new HxGroupStudentsPlugin(host.getContext(), presenter, container, userStatusManager) {

            @Override
            public AvatarViewFactory createGroupHelper(Context context) {
                return viewFactory;
            }
        };
    }

    @Override
    public final int getAvatarCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50324, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The count is whatever the factory reports from getViewType, e.g. 6 with
        // DefaultStudentViewFactory; it is 0 only when no factory was created.
        return this.viewFactory != null ? this.viewFactory.getViewType() : 0;
    }

    /**
     * Linear scan of the plugin's avatar views for a matching uid, returning the first match cast
     * to the caller's type. The cast is unchecked, so a wrong type argument surfaces as
     * ClassCastException at the call site.
     */
    @Override
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long uid) {
        Object[] objArr = {new Long(uid)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 50325, new Class[]{Long.TYPE}, BaseAvatarView.class);
        if (proxy.isSupported) {
            return (AvatarView) proxy.result;
        }
        // Collects the uids seen so far so a miss can log them; with views for uids 11 and 12 and
        // a search for 13, it holds "11 , 12 , ".
        StringBuilder sb = new StringBuilder();
        for (HxLiveUserAvatarView avatarView : this.plugin.getAvatarViews()) {
            sb.append(avatarView.uid).append(" , ");
            if (uid == avatarView.uid) {
                ComponentLogger.error("HxGroupStudentService", "found AvatarViw -> uid: " + uid);
                sb.setLength(0);
                return (AvatarView) avatarView;
            }
        }
        ComponentLogger.error("HxGroupStudentService", "not found AvatarViw -> uid: " + uid);
        String text = sb.toString();
        sb.setLength(0);
        // On a miss the same builder is reused to list the user manager's other users, writing
        // "null" for null entries, so the log sets the group's uids beside the known users.
        List<UserStatusManager.UserItem> userInfos = this.userStatusManager.getOtherUserInfo();
        if (userInfos != null) {
            for (UserStatusManager.UserItem item : userInfos) {
                sb.append(item == null ? "null" : Long.valueOf(item.uid)).append(" , ");
            }
        }
        ComponentLogger.error("HxGroupStudentService", "not found AvatarViw -> group: " + text + " |||  userManage: " + sb.toString());
        sb.setLength(0);
        return null;
    }

    /**
     * Matches with TextUtils.equals, so a null streamId finds a view whose streamId is also null;
     * returns null when nothing matches. The plugin must still be set, so call this before
     * onDestroy.
     */
    @Override
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarViewByStreamId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 50326, new Class[]{String.class}, BaseAvatarView.class);
        if (proxy.isSupported) {
            return (AvatarView) proxy.result;
        }
        for (HxLiveUserAvatarView avatarView : this.plugin.getAvatarViews()) {
            if (TextUtils.equals(avatarView.streamId, str)) {
                return (AvatarView) avatarView;
            }
        }
        return null;
    }

    /**
     * Returns null once onDestroy has cleared the plugin; otherwise the plugin resolves the
     * container for the uid.
     */
    @Override
    public FrameLayout getAvatarLayout(long uid) {
        Object[] objArr = {new Long(uid)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 50327, new Class[]{Long.TYPE}, FrameLayout.class);
        if (proxy.isSupported) {
            return (FrameLayout) proxy.result;
        }
        if (this.plugin != null) {
            return this.plugin.findAvatarContainer(uid);
        }
        return null;
    }

    /**
     * Does nothing after onDestroy. Otherwise the view is cast to HxLiveUserAvatarView before
     * attaching, so other BaseAvatarView types throw ClassCastException.
     */
    @Override
    public <AvatarView extends BaseAvatarView> void bindAvatarView(AvatarView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 50328, new Class[]{BaseAvatarView.class}, Void.TYPE).isSupported || this.plugin == null) {
            return;
        }
        this.plugin.attachAvatar((HxLiveUserAvatarView) view);
    }

    @Override
    public ViewGroup getContainer() {
        return this.container;
    }

    /**
     * The index must lie within the plugin's avatar-view array, or ArrayIndexOutOfBoundsException
     * is thrown. The item returned is whatever that view holds at the time of the call.
     */
    @Override
    public UserStatusManager.UserItem getUserItem(int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 50329, new Class[]{Integer.TYPE}, UserStatusManager.UserItem.class);
        return proxy.isSupported ? (UserStatusManager.UserItem) proxy.result : this.plugin.getAvatarViews()[index].userItem;
    }

    /**
     * Relies on the container still being set and on its context being a LifecycleOwner, because
     * that context is cast and passed to the plugin's onDestroy. The base release runs first.
     */
    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        if (this.plugin != null) {
            this.plugin.onDestroy((LifecycleOwner) this.container.getContext());
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 50331, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        // Stream and player teardown sits in its own try, so a failure there still lets the
        // container be detached and the plugin dropped.
        try {
            // Each other user's stream is released individually before stopAllStreams and
            // releasePlayer run; null entries are skipped.
            List<UserStatusManager.UserItem> userInfos = this.userStatusManager.getOtherUserInfo();
            if (userInfos != null) {
                for (UserStatusManager.UserItem item : userInfos) {
                    if (item != null) {
                        this.presenter.releaseStream(item.streamId);
                    }
                }
            }
            this.presenter.stopAllStreams();
            this.presenter.releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.container != null) {
            try {
                // The container is removed from its parent and emptied before the reference is
                // cleared, so getContainer returns null afterwards.
                ViewGroup parent = (ViewGroup) this.container.getParent();
                if (parent != null) {
                    parent.removeView(this.container);
                }
                this.container.removeAllViews();
                this.container = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // With the plugin cleared, getAvatarLayout returns null and bindAvatarView does nothing
        // from here on.
        this.plugin = null;
    }
}
