/*
 * Places the teacher avatar component in the room and forwards avatar-view work to a
 * TeacherAvatarPlugin. The constructor finds or creates a TeacherAvatarComponent under the given
 * container and posts a task to record a square avatar size after layout. It then asks the
 * subclass for an AvatarProvider and finally builds the plugin from these fields. Getters and
 * setAvatarView delegate to the plugin while it is non-null. onDestroy detaches the component and
 * clears the plugin, so after it the getters return null and setAvatarView does nothing.
 */
package com.dradenor.yike.mvp.hx.teacher.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.AvatarProvider;
import com.dradenor.yike.mvp.hx.teacher.TeacherAvatarPlugin;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * 老师头像组件
 **/

public abstract class AbsTeacherAvatarComponentServiceImpl extends AbsComponentService implements TeacherAvatarComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    protected MvpVideoPlayerPresenter presenter;
    
    protected UserStatusManager userStatusManager;
    
    protected long roomId;
    
    protected long courseId;
    
    protected AvatarProvider avatarFactory;
    
    /**
     * Stays 0x0 until the posted runnable in the constructor runs, so getAvatarConfig returns 0x0
     * if it is called before the first layout pass.
     */
    protected Size avatarSize = new Size(0,0);
    
    @Deprecated
    protected ViewGroup avatarContainer;
    
    protected ViewGroup componentView;
    
    protected TeacherAvatarPlugin plugin;
    
    /**
     * @param avatarContainer 直播间其他容器，用来查找是否存在子组件
     */
    public AbsTeacherAvatarComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter, ViewGroup avatarContainer,
                                                UserStatusManager userStatusManager, long roomId, long courseId) {
        super(host);
        this.presenter = presenter;
        // The matcher accepts any TeacherAvatarComponent. If ViewFinder returns null, a new
        // component sized MATCH_PARENT is created and added, so the container ends up holding a
        // component either way.
        ViewGroup container = (ViewGroup) ViewFinder.findView(avatarContainer, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public boolean instanceOf(View view) {
                return view instanceof TeacherAvatarComponent;
            }
        });
        if (null == container) {
            container = new TeacherAvatarComponent(avatarContainer.getContext());
            avatarContainer.addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Both the avatarContainer and componentView fields end up pointing at this same
        // component.
        this.avatarContainer = container;
        this.avatarContainer.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40853, new Class[0], void.class).isSupported) {
                    return;
                }
                // Inside the runnable, avatarContainer resolves to the constructor parameter,
                // which shadows the field, so this reads the outer container's height rather than
                // the component's. Both Size values use that height, so a 180px-tall container
                // gives 180x180.
                avatarSize = new Size(avatarContainer.getHeight(), avatarContainer.getHeight());
            }
        });

        this.componentView = container;
        this.userStatusManager = userStatusManager;
        this.roomId = roomId;
        this.courseId = courseId;

        // This runs inside the superclass constructor, so a subclass's createTeacherAvatar sees
        // its own fields still unassigned.
        this.avatarFactory = createTeacherAvatar(avatarContainer.getContext());

        // Must stay last, because the plugin is built from presenter, userStatusManager, courseId,
        // avatarFactory and the container assigned above.
        initPlugin();
    }

    public abstract AvatarProvider createTeacherAvatar(Context context);
    
    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40846, new Class[0], void.class).isSupported) {
            return;
        }
        // The cast requires the host activity to be a FragmentActivity; any other type throws
        // ClassCastException.
        FragmentActivity activity = (FragmentActivity) host.getActivity();
        this.plugin = new TeacherAvatarPlugin(activity, avatarContainer, presenter, userStatusManager, courseId, avatarFactory);
    }
    
    @Override
    public TeacherAvatarComponent getAvatarComponent() {
        // The cast holds because the constructor only ever assigns a TeacherAvatarComponent to
        // this field, either one the matcher found or a newly created one.
        return (TeacherAvatarComponent) avatarContainer;
    }
    
    @Override
    public void setAvatarEnabled(boolean enabled) {
        //不处理了
    }
    
    @Override
    public boolean isAvatarShown() {
        return false;
    }

    @Override
    public Size getAvatarConfig() {
        return avatarSize;
    }
    
    @Override
    public <AvatarView extends BaseVideoAvatarView> AvatarView getCachedAvatarView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40847, new Class[0], BaseVideoAvatarView.class);
        if (result.isSupported) {
            return (AvatarView) result.result;
        }
        // Returns the plugin's current view without going through resetAvatarView. The result is
        // cast unchecked to whatever type the caller expects.
        return plugin == null ? null : (AvatarView) plugin.getAvatarView();
    }
    
    @Override
    public <AvatarView extends BaseVideoAvatarView> AvatarView getAvatarView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40848, new Class[0], BaseVideoAvatarView.class);
        if (result.isSupported) {
            return (AvatarView) result.result;
        }
        // Unlike getCachedAvatarView, this calls the plugin's resetAvatarView and returns whatever
        // view that gives back.
        return plugin == null ? null : (AvatarView) plugin.resetAvatarView();
    }
    
    @Override
    public <AvatarView extends BaseVideoAvatarView> void setAvatarView(AvatarView avatarView) {
        if (PatchProxy.proxy(new Object[]{avatarView}, this, changeQuickRedirect, false, 40849, new Class[]{BaseVideoAvatarView.class}, void.class).isSupported) {
            return;
        }
        if (plugin != null) {
            plugin.attachAvatarView(avatarView);
        }
    }
    
    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40851, new Class[0], void.class).isSupported) {
            return;
        }
        super.release4();
        // The plugin's onDestroy is given the component's context cast to LifecycleOwner, so that
        // context must implement it, as a FragmentActivity does.
        if (plugin != null && avatarContainer != null)
            plugin.onDestroy((LifecycleOwner) avatarContainer.getContext());
    }
    
    @Override
    public void releaseAvatar() {
    }
    
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40852, new Class[]{LifecycleOwner.class}, void.class).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Any exception here is only printed, so plugin is still cleared below even if removing
        // the views fails.
        try {
            if (componentView != null) {
                componentView.removeAllViews();
                final ViewGroup group = (ViewGroup) componentView.getParent();
                if (group != null) {
                    group.removeView(componentView);
                }
            }
        }catch (Exception ignore){
            ignore.printStackTrace();
        }
        // onDestroy does not call the plugin's own onDestroy; that happens only in release4, which
        // must run before this line to reach the plugin.
        plugin = null;
    }
    
    public void setScale(float scale) {
        if (PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 40850, new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        if (componentView != null) {
            final ViewGroup parent = (ViewGroup) this.componentView.getParent();//获取父布局
            final ViewGroup.LayoutParams layoutParams = componentView.getLayoutParams();
            if (layoutParams != null && parent != null) {
                final ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
                if (parentLayoutParams != null) {
                    // Sizes are taken from the parent's LayoutParams as set, not from its measured
                    // size, and truncated to int. For example, a parent set to 400x300 with scale
                    // 0.5 makes the component 200x150.
                    layoutParams.width = (int) (parentLayoutParams.width * scale);
                    layoutParams.height = (int) (parentLayoutParams.height * scale);
                    componentView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
