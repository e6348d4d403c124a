/*
 * Base for the math-class own-avatar preview services. The constructor stores the host context,
 * presenter, container, status manager and both room ids, derives the live room id, and then
 * builds a MathOwnerAvatarPlugin whose avatar factory comes from the subclass. It next registers a
 * video listener with the presenter under a per-instance key, and a score listener with the status
 * manager; both listeners read the plugin. onDestroy undoes both registrations, stops and releases
 * playback, and detaches the container, while release4 destroys the plugin. Subclasses supply only
 * createAvatarFactory.
 */
package com.dradenor.yike.mvp.students.me.math.service;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.common.videolistener.TeacherVideoAvatarListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.me.math.AvatarViewFactory;
import com.dradenor.yike.mvp.students.me.math.MathOwnerAvatarPlugin;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

public abstract class AbsMathOwnerComponentServiceImpl extends AbsComponentService implements com.dradenor.yike.mvp.students.me.math.service.MathOwnerService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is assigned in initPlugin during construction and is never cleared in this class.
     */
    protected MathOwnerAvatarPlugin avatarPlugin;
    protected Context context;
    /**
     * Kept so that onDestroy can unregister the exact instance that bindListeners added.
     */
    private UserStatusManager.IUserScroeChangeListener scoreListener;
    protected ViewGroup container;
    protected long liveRoomId;

    protected MvpVideoPlayerPresenter presenter;
    /** The same presenter, under the name the subclasses use. */
    protected MvpVideoPlayerPresenter videoPlayer;
    /**
     * Holds the listener registered with the presenter so that onDestroy can release it. It is set
     * back to null after release.
     */
    private PreviewModeStudentVideoListener videoListener = null;
    /**
     * This key is used both to add the video listener to the presenter and to remove it later. It
     * is computed from this instance's hash when fields are initialized, before the constructor
     * body runs, so both calls use the same value.
     */
    private int pluginKey = -hashCode();
    protected long roomIdFirst;
    protected long roomIdSecond;
    protected UserStatusManager userStatusManager;


    /**
     * Each subclass returns the factory that decides which avatar view class the plugin builds.
     */
    public abstract AvatarViewFactory createAvatarFactory();

    public AbsMathOwnerComponentServiceImpl(ComponentServices.ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup viewGroup, UserStatusManager userStatusManager, long j, long j2) {
        super(componentHost);
        this.context = componentHost.getContext();
        this.presenter = mvpVideoPlayerPresenter;
        this.videoPlayer = mvpVideoPlayerPresenter;
        this.container = viewGroup;
        this.userStatusManager = userStatusManager;
        this.roomIdFirst = j;
        this.roomIdSecond = j2;
        // The live room id is derived from both ids together. The raw pair is still kept because
        // the plugin and the listener take the ids separately.
        this.liveRoomId = RoomData.getLiveRoomId(j, j2);
        // initPlugin runs last, after every field it reads has been assigned.
        initPlugin();
    }

    /** Whether the plugin has built its avatar view. */
    protected boolean hasAvatarView() {
        return avatarPlugin != null && avatarPlugin.getAvatarView() != null;
    }

    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The anonymous plugin forwards createAvatarFactory to this service, so the concrete
        // subclass chooses which avatar view gets built.
        this.avatarPlugin = new MathOwnerAvatarPlugin(this.context, this.container, this.presenter, this.userStatusManager, this.roomIdSecond, this.roomIdFirst) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public AvatarViewFactory createAvatarFactory() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50245, new Class[0], AvatarViewFactory.class);
                if (result.isSupported) {
                    return (AvatarViewFactory) result.result;
                }
                return AbsMathOwnerComponentServiceImpl.this.createAvatarFactory();
            }
        };
        // Listeners are bound only after avatarPlugin is assigned, because both of their callbacks
        // dereference it.
        bindListeners();
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TeacherVideoAvatarListener createVideoListener = createVideoListener();
        this.videoListener = createVideoListener;
        // The listener is registered under pluginKey so that onDestroy can remove exactly this
        // entry.
        this.presenter.addVideoListener(this.pluginKey, createVideoListener);
        UserStatusManager.IUserScroeChangeListener iUserScroeChangeListener = new UserStatusManager.IUserScroeChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelfScoreUpdate(int i) {
                // A score update is dropped while the plugin is null. Otherwise it is forwarded
                // unchanged; for example, a self score of 3 arrives as updateScore(3).
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 50246, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || AbsMathOwnerComponentServiceImpl.this.avatarPlugin == null) {
                    return;
                }
                AbsMathOwnerComponentServiceImpl.this.avatarPlugin.updateScore(i);
            }
        };
        this.scoreListener = iUserScroeChangeListener;
        this.userStatusManager.addUserScoreListener(iUserScroeChangeListener);
    }

    /**
     * The listener takes its avatar view from the plugin instead of building one, so video events
     * and score updates act on the same view.
     */
    public TeacherVideoAvatarListener createVideoListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50239, new Class[0], TeacherVideoAvatarListener.class);
        if (result.isSupported) {
            return (TeacherVideoAvatarListener) result.result;
        }
        return new TeacherVideoAvatarListener(this.context, this.presenter, this.userStatusManager, this.roomIdFirst, this.roomIdSecond) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseVideoAvatarView createAvatarView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50247, new Class[0], BaseVideoAvatarView.class);
                if (result.isSupported) {
                    return (BaseVideoAvatarView) result.result;
                }
                // There is no null check here, so this relies on avatarPlugin having been assigned
                // before the listener was created.
                return AbsMathOwnerComponentServiceImpl.this.avatarPlugin.getAvatarView();
            }
        };
    }

    /**
     * Returns null when there is no plugin. The cast to the caller's type is unchecked.
     */
    @Override
    public <AvatarView extends BaseAvatarView> AvatarView getOwnerAvatarView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50240, new Class[0], BaseAvatarView.class);
        if (result.isSupported) {
            return (AvatarView) result.result;
        }
        MathOwnerAvatarPlugin mathOwnerAvatarPlugin = this.avatarPlugin;
        if (mathOwnerAvatarPlugin != null) {
            return (AvatarView) mathOwnerAvatarPlugin.getAvatarView();
        }
        return null;
    }

    /**
     * This base class exposes no separate avatar container.
     */
    @Override
    public FrameLayout getAvatarContainer() {
        return null;
    }

    /**
     * release4 destroys only the plugin, and onDestroy handles listener and playback cleanup. The
     * plugin's onDestroy needs a LifecycleOwner, so when the host context is not one, the plugin
     * is left untouched.
     */
    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        MathOwnerAvatarPlugin mathOwnerAvatarPlugin = this.avatarPlugin;
        if (mathOwnerAvatarPlugin != null) {
            Context context = this.context;
            if (context instanceof LifecycleOwner) {
                mathOwnerAvatarPlugin.onDestroy((LifecycleOwner) context);
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 50244, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        MvpVideoPlayerPresenter mvpVideoPlayerPresenter = this.presenter;
        if (mvpVideoPlayerPresenter != null) {
            // The listener is removed before playback stops. Stopping and releasing share one try
            // block, so if stopPlayback throws, releasePlayback is skipped and the error is only
            // printed.
            mvpVideoPlayerPresenter.removeVideoListener(this.pluginKey);
            try {
                this.presenter.stopPlayback();
                this.presenter.releasePlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener is released and then nulled, so a second onDestroy call skips this step.
        PreviewModeStudentVideoListener previewModeStudentVideoListener = this.videoListener;
        if (previewModeStudentVideoListener != null) {
            previewModeStudentVideoListener.release();
            this.videoListener = null;
        }
        UserStatusManager userStatusManager = this.userStatusManager;
        if (userStatusManager != null) {
            UserStatusManager.IUserScroeChangeListener iUserScroeChangeListener = this.scoreListener;
            // The status manager reference is cleared only together with a registered score
            // listener. A repeated call therefore finds it null and skips this block.
            if (iUserScroeChangeListener != null) {
                userStatusManager.removeUserScoreListener(iUserScroeChangeListener);
                this.scoreListener = null;
                this.userStatusManager = null;
            }
        }
        try {
            ViewGroup viewGroup = this.container;
            if (viewGroup != null) {
                // The container is first detached from its parent and then emptied. Any exception
                // is caught and printed, so destruction finishes without throwing.
                ViewGroup viewGroup2 = (ViewGroup) viewGroup.getParent();
                if (viewGroup2 != null) {
                    viewGroup2.removeView(this.container);
                }
                this.container.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
