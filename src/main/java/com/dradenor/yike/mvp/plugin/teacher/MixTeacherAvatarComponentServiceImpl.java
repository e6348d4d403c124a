/*
 * Builds the teacher's video avatar and keeps it in step with live state, inside a shared
 * TeacherAvatarComponent container. The constructor finds or adds the container and creates a
 * TeacherVideoAvatarView styled from RoomLayoutConfig's course size. It then wires the teacher
 * mic-status LiveData, a SurfaceService callback for surface 1, a TeacherVideoPresenter video
 * listener and a UserStatusManager listener; each switches the avatar between its default view and
 * other states. getAvatarView lends the avatar out and leaves a rounded placeholder image behind,
 * and attachAvatarView puts a view back and drops the placeholder. release4 and onDestroy undo
 * these registrations and detach the container.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.user.UserStatusContract;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.LcsMessageHandler;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.brand.BrandOverlay;
import com.dradenor.yike.mvp.mix.service.surface.SurfaceCallback;
import com.dradenor.yike.mvp.mix.service.surface.SurfaceService;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.video.message.FlagConverter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

public class MixTeacherAvatarComponentServiceImpl extends AbsComponentService
        implements TeacherAvatarComponentService {
    /**
     * Every method here first asks PatchProxy with this field and a method number; when the result
     * reports isSupported, its result (if any) is returned and the method body is skipped, so each
     * body below runs only when no replacement is supplied.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key for adding and later removing cameraStatListener on the video presenter, so both calls
     * must use this same value. It is the negated hash of the class name; if that hash is
     * Integer.MIN_VALUE the negation overflows and the key stays Integer.MIN_VALUE.
     */
    private final int ownerKey = -getClass().getName().hashCode();
    protected ViewGroup container;
    /**
     * Stays 0x0 until the Runnable posted in the constructor runs after the parent is laid out, so
     * getAvatarConfig returns 0x0 before then.
     */
    protected Size viewSize = new Size(0, 0);

    private TeacherVideoAvatarView avatarView;
    /**
     * Non-null only while the avatar is lent out by getAvatarView; attachAvatarView removes it and
     * sets it back to null.
     */
    private View placeholderView;

    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager userStatusManager;
    /**
     * Kept in a field only so onDestroy can remove the same instance from teacherMicStatus.
     */
    private Observer<LivingRoomViewModel.MicStatus> roomStatusObserver = null;
    private Observer<LivingRoomViewModel.LiveStateEvent> liveStateObserver = null;
    private VideoEventListener cameraStatListener;
    /**
     * On each lesson status update, forces the default view unless the raw (unnormalized)
     * liveStatus is 1; the avatarView null check covers updates that arrive after onDestroy has
     * cleared the avatar's children.
     */
    private UserStatusContract.ChangeListener
            userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
                public static ChangeQuickRedirect changeQuickRedirect;

                int lastStatus = -404;

                @Override
                public void onLessonStatusUpdate() {
                    if (PatchProxy.proxy(
                                    new Object[0],
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    48210,
                                    new Class[0],
                                    Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    super.onLessonStatusUpdate();

                    if (avatarView != null
                            && 1 != userStatusManager.liveStatus) {
                        avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
                    }
                }
            };
    private long liveId;
    private long roomId;

    /**
     * Order matters: the container must exist before initAvatarView adds the avatar to it, and
     * initAvatarView must run before initObservers, because the TeacherVideoPresenter and the
     * mic-status observer both use avatarView.
     */
    public MixTeacherAvatarComponentServiceImpl(
            ComponentHost host,
            MvpVideoPlayerPresenter videoPresenter,
            ViewGroup parent,
            UserStatusManager userStatusManager,
            long liveId,
            long roomId) {
        super(host);
        this.userStatusManager = userStatusManager;
        this.videoPresenter = videoPresenter;
        this.liveId = liveId;
        this.roomId = roomId;

        ViewGroup container =
                (ViewGroup)
                        ViewFinder.findChild(
                                parent,
                                new ViewFinder.ViewMatcher() {
                                    @Override
                                    public boolean instanceOf(View view) {
                                        return view instanceof TeacherAvatarComponent;
                                    }
                                });
        // Reuses a TeacherAvatarComponent already under parent, so only one container is added.
        if (container == null) {
            // 创建容器
            container = new TeacherAvatarComponent(parent.getContext());
            parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Posting defers the size read until the parent has been laid out; read directly here,
        // getHeight would usually still be 0.
        container.post(
                new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(
                                        new Object[0],
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        48212,
                                        new Class[0],
                                        Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        // Both dimensions are taken from the parent's height.
                        viewSize = new Size(parent.getHeight(), parent.getHeight());
                    }
                });

        // Assigned after the post so the field holds whichever container was found or created; the
        // Runnable only touches viewSize and parent.
        this.container = container;

        initAvatarView();
        initObservers();
    }

    /**
     * Creates the avatar with course-size styling, adds it and the brand logo to the container,
     * installs layout and refresh handlers, then fills in teacher data and picks the initial view
     * state.
     */
    private void initAvatarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48202, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // 添加老师头像view
        avatarView = new TeacherVideoAvatarView(host.getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public AvatarViewConfig configAvatarViewConfig() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48213, new Class[0], AvatarViewConfig.class);
                if (proxy.isSupported) {
                    return (AvatarViewConfig) proxy.result;
                }
                // The anonymous config supplies corner radius, background color and the three
                // layout resources (main, loading, error) the avatar view inflates.
                return new AvatarViewConfig() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public float getCornerRadius() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48216, new Class[0], Float.TYPE);
                        // The corner radius is the course size's scale field; getAvatarView later
                        // converts it from dp to px for the placeholder outline.
                        return proxy.isSupported ? (float) proxy.result :
                                RoomLayoutConfig.getInstance().getCourseSize().scale;
                    }

                    @Override
                    public int getBgColor() {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48217, new Class[0], Integer.TYPE);
                        if (proxy.isSupported) {
                            return (int) proxy.result;
                        }
                        // Background color comes from the course size's label; a missing size or
                        // empty label, or a label parseColorWithAlpha rejects with an exception
                        // (logged), all fall through to the theme color resource.
                        Size size = RoomLayoutConfig.getInstance().getCourseSize();
                        if (size != null && !TextUtils.isEmpty(size.label)) {
                            String labelStr = size.getLabel();
                            try {
                                int color = RoomLayoutConfig.parseColorWithAlpha(labelStr);
                                return color;
                            } catch (Exception e) {
                                log.e("getBgColor", "背景色解析出错");
                                e.printStackTrace();
                            }
                        }
                        return LiveContext.getApplication().getResources().getColor(R.color.mvp_theme_color_c31);
                    }

                    @Override
                    public int getMainLayoutId() {
                        return R.layout.mvp_plugin_teacher_avatar_view;
                    }

                    @Override
                    public int getLoadingLayoutId() {
                        return R.layout.mvp_plugin_loading_view;
                    }

                    @Override
                    public int getErrorLayoutId() {
                        return R.layout.mvp_plugin_video_render_status_view;
                    }
                };
            }

            @Override
            public String getMainBgColor() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48214, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                Size size = RoomLayoutConfig.getInstance().getCourseSize();
                if (size != null && !TextUtils.isEmpty(size.label)) {
                    String newColor = RoomLayoutConfig.normalizeColor(size.getLabel());
                    return newColor;
                }
                return null;
            }

            @Override
            public void initLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48215, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.initLayout();
                // Runs after super.initLayout so defaultView already exists when its background is
                // set.
                String color = getMainBgColor();
                if (!TextUtils.isEmpty(color)) {
                    defaultView.setBackgroundColor(Color.parseColor(color));
                }
            }
        };
        container.addView(avatarView);
        // The brand logo goes into the same container as the avatar, added after it, so it is
        // drawn above the avatar.
        BrandOverlay.addBrandLogo(container,liveId,roomId);

        // On every layout change of the avatar, the first SurfaceView found by
        // ViewFinder.findChild is asked to lay out again so the video surface follows the avatar's
        // new bounds; if no surface is attached yet, nothing happens.
        avatarView.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLayoutChange(
                            View v,
                            int left,
                            int top,
                            int right,
                            int bottom,
                            int oldLeft,
                            int oldTop,
                            int oldRight,
                            int oldBottom) {
                        if (PatchProxy.proxy(
                                        new Object[] {
                                            v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                                    oldBottom
                                        },
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        48218,
                                        new Class[] {
                                            View.class, int.class, int.class, int.class,
                                                    int.class, int.class, int.class, int.class,
                                                    int.class
                                        },
                                        Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        SurfaceView surfaceView =
                                (SurfaceView)
                                        ViewFinder.findChild(
                                                avatarView,
                                                new ViewFinder.ViewMatcher() {
                                                    public static ChangeQuickRedirect
                                                            changeQuickRedirect;

                                                    @Override
                                                    public boolean instanceOf(View view) {
                                                        return view instanceof SurfaceView;
                                                    }
                                                });
                        if (surfaceView != null) {
                            surfaceView.requestLayout();
                        }
                    }
                });

        // The refresh click resets the SurfaceService only when the normalized live status equals
        // 1; in any other state, or with no SurfaceService registered, the click does nothing.
        avatarView.setRefreshClickListener(
                new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(
                                        new Object[] {view},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        48219,
                                        new Class[] {View.class},
                                        Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        if (1
                                == FlagConverter.normalizeFlag(
                                        userStatusManager.liveStatus)) {
                            SurfaceService surfaceService =
                                    host.getService(SurfaceService.class);
                            if (surfaceService != null) {
                                surfaceService.reset();
                            }
                        }
                    }
                });

        // Teacher data comes from buildUserItem, so its onlineStatus is the normalized room live
        // status rather than a value from the teacher info.
        UserStatusManager.UserItem teacherUserItem =
                buildUserItem(userStatusManager.getTeacherInfo());
        avatarView.setData(teacherUserItem);
        // The default view is forced when the avatar is not showing or the online status is 0;
        // otherwise the view keeps whatever state setData left.
        if (!avatarView.isShowing()
                || teacherUserItem.onlineStatus == 0) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }

        // Non-null because addView above gives the child default layout params; MATCH_PARENT makes
        // the avatar fill the container.
        ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        avatarView.setLayoutParams(lp);
    }

    /**
     * Registers four listeners; every one but the SurfaceService callback is removed again in
     * onDestroy, using the stored observer or ownerKey.
     */
    private void initObservers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48203, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a FragmentActivity and a LifecycleOwner, since it is cast to
        // both here and again in onDestroy.
        FragmentActivity activity = (FragmentActivity) host.getActivity();
        // 老师连麦态变更
        Observer<LivingRoomViewModel.MicStatus> roomStatusObserver =
                new Observer<LivingRoomViewModel.MicStatus>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(LivingRoomViewModel.MicStatus status) {
                        if (PatchProxy.proxy(
                                        new Object[] {status},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        48221,
                                        new Class[] {Object.class},
                                        Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        handleStatus(status);
                    }


                    // Ignores updates unless LcsMessageHandler.handling is set, and ignores null
                    // statuses.
                    private void handleStatus(LivingRoomViewModel.MicStatus status) {
                        if (PatchProxy.proxy(
                                        new Object[] {status},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        48220,
                                        new Class[] {LivingRoomViewModel.MicStatus.class},
                                        Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        if (!LcsMessageHandler.handling) {
                            return;
                        }
                        if (status == null) {
                            return;
                        }
                        // While the teacher is on the mic, only the micing flag changes; the
                        // surface and view state are left as they are.
                        if (status.isMicing) {
                            avatarView.setMicingStatus(1);
                        } else {
                            avatarView.setMicingStatus(0);

                            // Leaving the mic rebuilds the teacher data, reattaches surface 1 from
                            // SurfaceService (skipped if none is registered) and switches to the
                            // view type carried in the status, which must be a
                            // TeacherVideoAvatarView.ViewType or the cast throws.
                            UserStatusManager.UserItem teacherUserItem =
                                    buildUserItem(userStatusManager.getTeacherInfo());
                            avatarView.setData(teacherUserItem);
                            SurfaceService surfaceService =
                                    host.getService(SurfaceService.class);
                            if (surfaceService != null) {
                                avatarView.addSurfaceView(surfaceService.getSurfaceView(1));
                            }

                            avatarView.changeStatus(
                                    (TeacherVideoAvatarView.ViewType) status.viewType);
                        }
                    }
                };
            // The local variable shadows the field, so the field is set explicitly here for
            // onDestroy to remove.
            this.roomStatusObserver = roomStatusObserver;
        // LiveData stops this observer on its own when the activity is destroyed; the explicit
        // removal in onDestroy covers release4 being called before that.
        LivingRoomViewModel.get(activity)
                .teacherMicStatus.observe(
                        (LifecycleOwner) activity,
                        roomStatusObserver);

        // When surface 1 becomes ready it is put into the avatar and the default view is shown;
        // with no SurfaceService registered this callback is never installed.
        SurfaceService surfaceService = host.getService(SurfaceService.class);
        if (surfaceService != null) {
            surfaceService.setSurfaceCallback(
                    1,
                    new SurfaceCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSurfaceReady(SurfaceView surfaceView) {
                            if (PatchProxy.proxy(
                                            new Object[] {surfaceView},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            48222,
                                            new Class[] {SurfaceView.class},
                                            Void.TYPE)
                                    .isSupported) {
                                return;
                            }
                            if (hasAvatarView()) {
                                avatarView.addSurfaceView(surfaceView);
                                avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
                            }
                        }
                    });
        }

        // The subclass only forwards camera state changes to TeacherVideoPresenter, which is given
        // the avatar view, so avatarView must already be set.
        cameraStatListener =
                new TeacherVideoPresenter(activity, userStatusManager, avatarView) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onTeacherCamerStatChange(boolean isCamOpen) {
                        if (PatchProxy.proxy(
                                        new Object[] {new Byte(isCamOpen ? (byte) 1 : (byte) 0)},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        48223,
                                        new Class[] {boolean.class},
                                        Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        super.onTeacherCamerStatChange(isCamOpen);
                    }
                };
        // Registered under ownerKey; onDestroy removes it with the same key.
        videoPresenter.addVideoEventListener(ownerKey, cameraStatListener);

        userStatusManager.addChangeListener(userStatusListener);
    }

    private boolean hasAvatarView() {
        return avatarView != null;
    }

    /**
     * teacherInfo must be non-null, because its fields are read without a check. Stream id,
     * avatar, name and uid are copied from it, and onlineStatus always comes from the manager's
     * normalized liveStatus.
     */
    public UserStatusManager.UserItem buildUserItem(UserStatusManager.TeacherInfo teacherInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{teacherInfo}, this, changeQuickRedirect, false, 48204, new Class[]{UserStatusManager.TeacherInfo.class}, UserStatusManager.UserItem.class);
        if (proxy.isSupported) {
            return (UserStatusManager.UserItem) proxy.result;
        }
        UserStatusManager.UserItem userItem = new UserStatusManager.UserItem();
        userItem.streamId = teacherInfo.streamId;
        userItem.avatar = teacherInfo.avatar;
        userItem.nickName = teacherInfo.name;
        userItem.uid = teacherInfo.uid;
        userItem.onlineStatus =
                FlagConverter.normalizeFlag(userStatusManager.liveStatus);
        return userItem;
    }

    @Override
    public TeacherAvatarComponent getAvatarComponent() {
        // container is either the TeacherAvatarComponent found under the parent or one created in
        // the constructor, so this cast holds.
        return (TeacherAvatarComponent) container;
    }

    @Override
    public Size getAvatarConfig() {
        return viewSize;
    }

    @Override
    public void setAvatarEnabled(boolean enabled) {}

    @Override
    public boolean isAvatarShown() {
        return false;
    }

    @Override
    public void releaseAvatar() {}

    @Override
    public <AvatarView extends BaseVideoAvatarView> AvatarView getCachedAvatarView() {
        return (AvatarView) avatarView;
    }

    @Override
    public <AvatarView extends BaseVideoAvatarView> AvatarView getAvatarView() {
        // Lends the avatar out: it is removed from the container and a placeholder image takes its
        // place, then the avatar and its surface are made visible for the caller to attach
        // elsewhere; attachAvatarView reverses this.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48205, new Class[0], BaseVideoAvatarView.class);
        if (proxy.isSupported) {
            return (AvatarView) proxy.result;
        }
        // 添加一个占位图
        try {
            if (container != null) {
                // Any exception while building the placeholder is swallowed by the empty catch,
                // and the avatar is still made visible and returned.
                container.removeView(avatarView);

                // Each call creates a new placeholder and overwrites the field, so calling this
                // twice without attachAvatarView leaves the earlier placeholder in the container.
                RoundCornerImageView placeholderView = new RoundCornerImageView(host.getActivity());
                placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                placeholderView.setBackgroundColor(0xffffffff);
                placeholderView.setImageResource(R.drawable.mvp_plugin_teacher_avatar_placeholder);
                this.placeholderView = placeholderView;
                container.addView(placeholderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Outline clipping needs API 21, so on older devices the placeholder keeps square
                // corners.
                if (Build.VERSION.SDK_INT >= 21) {
                    // The radius matches the avatar config's corner radius converted from dp, or 0
                    // when the avatar has no config.
                    int radius = DensityUtil.dp2px(avatarView.getAvatarViewConfig() != null ? avatarView.getAvatarViewConfig().getCornerRadius() : 0.0F);
                    placeholderView.setOutlineProvider(new ViewOutlineProvider() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void getOutline(View view, Outline outline) {
                            if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 48211, new Class[]{View.class, Outline.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                        }
                    });
                    placeholderView.setClipToOutline(true);
                }
            }
        } catch (Exception e) {
        }
        // The avatar and its first descendant SurfaceView are set visible, since attachAvatarView
        // may have hidden the surface with GONE.
        avatarView.setVisibility(View.VISIBLE);
        View surfaceView =
                ViewFinder.findDescendant(
                        avatarView,
                        new ViewFinder.ViewMatcher() {
                            @Override
                            public boolean instanceOf(View view) {
                                return view instanceof SurfaceView;
                            }
                        });
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }

        return (AvatarView) avatarView;
    }

    @Override
    public <AvatarView extends BaseVideoAvatarView> void setAvatarView(AvatarView avatarView) {
        attachAvatarView(avatarView);
    }

    @Override
    public <AvatarView extends BaseVideoAvatarView> void attachAvatarView(AvatarView baseVideoAvatarView) {
        if (PatchProxy.proxy(new Object[]{baseVideoAvatarView}, this, changeQuickRedirect, false, 48206, new Class[]{BaseVideoAvatarView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (container != null && baseVideoAvatarView != null) {
            // A view with no parent makes getParent return null and removeView throw; the empty
            // catch absorbs that, so both attached and detached views are accepted.
            try {
                ViewGroup parent = (ViewGroup) baseVideoAvatarView.getParent();
                parent.removeView(baseVideoAvatarView);
            } catch (Exception e) {
            }
            // Stretches the view to fill the container and makes it visible before adding it back.
            ViewGroup.LayoutParams lp = baseVideoAvatarView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            baseVideoAvatarView.setLayoutParams(lp);
            baseVideoAvatarView.setVisibility(View.VISIBLE);
            container.addView(baseVideoAvatarView);

            // 移除占位图
            if (placeholderView != null) {
                container.removeView(placeholderView);
                placeholderView = null;
            }
            // Expandable is looked up on each call through the ServiceLocator and may be null.
            Expandable expandable = ComponentServices.ServiceLocator.getInstance()
                    .getService(Expandable.class);
            View surfaceView =
                    ViewFinder.findDescendant(
                            baseVideoAvatarView,
                            new ViewFinder.ViewMatcher() {
                                @Override
                                public boolean instanceOf(View view) {
                                    return view instanceof SurfaceView;
                                }
                            });
            // When no Expandable service is registered the surface is hidden with GONE, like when
            // no animation is running; getAvatarView makes it visible again.
            if (surfaceView != null) {
                // 仅在动画进行中显示surface
                surfaceView.setVisibility(expandable == null || !expandable.isAnimating() ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48207, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        onDestroy((LifecycleOwner) host.getActivity());
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48208, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Clears the avatar's children (including any attached surface) before detaching it with
        // the rest of the container.
        if (avatarView != null)
            avatarView.removeAllViews();
        // The listener is unregistered and nulled, so later status updates no longer reach this
        // instance.
        if (userStatusManager != null) {
            userStatusManager.removeChangeListener(userStatusListener);
            userStatusListener = null;
        }
        try {
            // All children of the container, including the avatar, any placeholder and the brand
            // logo, are removed, then the container itself is removed from its parent if it has
            // one.
            if (container != null) {
                container.removeAllViews();
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    parent.removeView(container);
                }
            }
            // The observer field is nulled after removal, so a second teardown skips this step.
            if (roomStatusObserver != null) {
                LivingRoomViewModel.get((FragmentActivity) host.getActivity())
                        .teacherMicStatus.removeObserver(roomStatusObserver);
                roomStatusObserver = null;
            }
            // Everything in this try block shares one catch, so an exception in an earlier step
            // skips the removal of the video listener; the exception is only printed.
            videoPresenter.removeVideoEventListener(ownerKey);
            cameraStatListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
