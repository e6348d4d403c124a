/*
 * Builds and runs the teacher video area of a mixed course room. The constructor finds or creates
 * a TeacherAvatarComponent inside the given container, then places a HalfTeacherVideoAvatarView in
 * it. It then registers for a video surface, for teacher video events and for user status changes.
 * The surface from SurfaceService goes into the avatar view once ready, and live-status changes
 * are passed on to PPTService. The InteractService methods share containerView, streamContainer
 * and teacherAvatarView to switch visibility, click handling and avatar state. onDestroy, also
 * reached through release4, undoes the registrations and detaches the views; after that,
 * isChatOpen reports false and setOnlySeeTeacher does nothing.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.status.UserStatusObservable;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.component.HalfTeacherVideoAvatarView;
import com.dradenor.yike.mvp.mix.brand.BrandOverlay;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.mix.service.surface.SurfaceCallback;
import com.dradenor.yike.mvp.mix.service.surface.SurfaceService;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.net.service.NetCheckerComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.net.service.NetCheckerService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.video.message.FlagConverter;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * Most of its methods first call PatchProxy.proxy and skip their own body when the result reports
 * the call as supported; when a value is expected, they return the proxy's result in its place.
 */
public class MixCourseAreaStreamService extends AbsComponentService implements InteractService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key under which the teacher video listener is added to the presenter in registerListeners
     * and removed again in onDestroy; it is computed once from the class name, so both calls use
     * the same value.
     */
    private final int componentKey = -getClass().getName().hashCode();
    private MvpVideoPlayerPresenter videoPlayerPresenter;
    private UserStatusManager userStatusManager;
    private VideoEventListener teacherStatusListener;
    private long liveRoomId;
    private long lessonId;
    /**
     * The teacher area passed to the constructor. Its parent is the view whose clicks
     * setOnlySeeTeacher turns on and off, and onDestroy sets it to null.
     */
    ViewGroup containerView;
    /**
     * Holds the avatar view. It is either a TeacherAvatarComponent that already existed under
     * containerView or one created and added there by the constructor.
     */
    protected ViewGroup streamContainer;
    /**
     * Stays 0 by 0 until the runnable posted in the constructor replaces it with a square whose
     * side equals the container's height.
     */
    protected Size avatarSize = new Size(0, 0);
    private TeacherVideoAvatarView teacherAvatarView;
    /**
     * Limits the mobile-traffic toast to one showing per service lifetime; onDestroy sets it back
     * to false.
     */
    private boolean avatarTipShown;

    public MixCourseAreaStreamService(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter,
                                      ViewGroup teacherAreaContainer, UserStatusManager userStatusManager,
                                      long liveRoomId, long lessonId) {
        super(host);
        this.userStatusManager = userStatusManager;
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.liveRoomId = liveRoomId;
        this.lessonId = lessonId;
        containerView = teacherAreaContainer;

        // Searches the container's view tree for a TeacherAvatarComponent, so an existing
        // component is reused rather than a second one being added.
        ViewGroup avatarComponent = (ViewGroup) ViewFinder.findView(teacherAreaContainer, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean instanceOf(View v) {
                return v instanceof TeacherAvatarComponent;
            }
        });

        // When none is found, a new component is created and fills the container in both
        // directions.
        if (avatarComponent == null) {
            avatarComponent = new TeacherAvatarComponent(teacherAreaContainer.getContext());
            teacherAreaContainer.addView(avatarComponent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Posted so the height is read after the view has been laid out, since it may still be 0
        // during construction. For a container 300 px high, avatarSize becomes 300 by 300.
        avatarComponent.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48175, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                avatarSize = new Size(teacherAreaContainer.getHeight(), teacherAreaContainer.getHeight());
            }
        });
        // streamContainer must be set before initAvatarView, which adds the avatar view to it.
        // initAvatarView in turn must run before registerListeners, which passes teacherAvatarView
        // to the video presenter.
        this.streamContainer = avatarComponent;
        initAvatarView();
        // registerListeners registers userStatusListener. That field is set by its initializer,
        // which runs before this constructor body, so it is not null here.
        registerListeners();
    }

    /**
     * Shows the skin's loading image in the mainlayout_bg view. This happens only when skinning is
     * on, the skin path is non-empty and the skin config names a loading image. The file is the
     * skin path, a slash, the name and ".png", so the path skins and the name load give
     * skins/load.png. When the view is missing, nothing happens.
     */
    private void loadLoadingImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String skinsPath = ChangeSkinUtil.getSkinPath();
        RecyclingImageView ivLoad = (RecyclingImageView) teacherAvatarView.findViewById(R.id.mainlayout_bg);
        if (ivLoad != null) {
            if (ChangeSkinUtil.isSkinEnabled() && !TextUtils.isEmpty(skinsPath)) {
                String loadingImg = ChangeSkinUtil.getSkinConfig().courseWareLoadState.loadingImg;
                if (!TextUtils.isEmpty(loadingImg)) {
                    Bitmap bitmap = ChangeSkinUtil.loadBitmap(skinsPath + "/" + loadingImg + ".png");
                    ImageLoader.with(ivLoad.getContext()).load(bitmap).into(ivLoad);
                }
            }
        }
    }

    /**
     * Creates the avatar view, taking its colors, corner radius and layouts from the PPT size in
     * RoomLayoutConfig. It then attaches the view to streamContainer, wires the layout and refresh
     * listeners, fills it with teacher data and stretches it over the container.
     */
    private void initAvatarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        teacherAvatarView = new HalfTeacherVideoAvatarView(host.getActivity()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public TeacherVideoAvatarView.AvatarViewConfig configAvatarViewConfig() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48176, new Class[0], TeacherVideoAvatarView.AvatarViewConfig.class);
                if (result.isSupported) {
                    return (TeacherVideoAvatarView.AvatarViewConfig) result.result;
                }
                return new TeacherVideoAvatarView.AvatarViewConfig() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public float getCornerRadius() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48179, new Class[0], Float.TYPE);
                        if (result.isSupported) {
                            return (Float) result.result;
                        }
                        // The corner radius is taken from the scale field of the PPT size.
                        Size pptSize = RoomLayoutConfig.getInstance().getPptSize();
                        return pptSize.scale;
                    }

                    @Override
                    public int getDefaultBgColor() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48180, new Class[0], Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        // The label of the PPT size holds the color text. When the label is empty
                        // or fails to parse, the base class's default color is returned.
                        Size size = RoomLayoutConfig.getInstance().getPptSize();
                        if (size != null && !TextUtils.isEmpty(size.label)) {
                            String rgba = size.getLabel();
                            try {
                                int color = RoomLayoutConfig.parseColor(rgba);
                                return color;
                            } catch (Exception e) {
                                log.e("configFastModeIconBgColor", "背景色解析出错");
                                e.printStackTrace();
                            }
                        }
                        return super.getDefaultBgColor();
                    }

                    @Override
                    public int getMainLayoutId() {
                        // Main, loading and error layouts of the avatar view; they are fixed
                        // resources, not read from the room layout config.
                        return R.layout.live_avatarview_with_status_mix_k;
                    }

                    @Override
                    public int getLoadingLayoutId() {
                        return R.layout.live_layout_teach_avatar_loading;
                    }

                    @Override
                    public int getErrorLayoutId() {
                        return R.layout.live_layout_tips_avatarview;
                    }
                };
            }

            @Override
            public String getMainBgColor() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48177, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Returns null when no label is set, and initLayout treats that as having no
                // background color to apply.
                Size size = RoomLayoutConfig.getInstance().getPptSize();
                if (size == null || TextUtils.isEmpty(size.label)) {
                    return null;
                }
                String rgba = size.getLabel();
                return RoomLayoutConfig.normalizeColor(rgba);
            }

            @Override
            public void initLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48178, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // super.initLayout runs first so that defaultView exists before its background
                // color is set.
                super.initLayout();
                String bgColor = getMainBgColor();
                if (!TextUtils.isEmpty(bgColor)) {
                    defaultView.setBackgroundColor(Color.parseColor(bgColor));
                }
            }
        };
        // Runs only after the avatar view exists, because it looks up the image view inside
        // teacherAvatarView.
        loadLoadingImage();

        // Added before the layout params are read below. addView gives a child without params the
        // container's default params, so getLayoutParams is not null there.
        streamContainer.addView(teacherAvatarView);

        // Each layout change of the avatar view asks the first SurfaceView found inside it to lay
        // out again, so the video surface follows the view's new bounds.
        teacherAvatarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 48181, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                SurfaceView surfaceView = (SurfaceView) ViewFinder.findView(teacherAvatarView, new ViewFinder.ViewMatcher() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean instanceOf(View v) {
                        return v instanceof SurfaceView;
                    }
                });

                if (surfaceView != null) {
                    surfaceView.requestLayout();
                }
            }
        });

        teacherAvatarView.setRefreshClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 48182, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Refresh acts only while the normalized live status is 1 and a SurfaceService is
                // available; otherwise the click does nothing.
                if (FlagConverter.normalizeFlag(userStatusManager.liveStatus) == 1) {
                    SurfaceService surfaceService = host.getService(SurfaceService.class);
                    if (surfaceService == null) {
                        return;
                    }
                    surfaceService.refresh();
                }
            }
        });

        // The item's online status comes from the manager's live status, not from the teacher
        // info.
        UserStatusManager.UserItem item = buildUserItem(userStatusManager.getTeacherInfo());
        teacherAvatarView.setData(item);

        // Falls back to the default view when the avatar view is not showing or the teacher is
        // offline (online status 0).
        if (!teacherAvatarView.isShowing() ||
                item.onlineStatus == 0) {
            teacherAvatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }

        // Makes the avatar view fill the stream container in both directions, whatever params
        // addView gave it.
        ViewGroup.LayoutParams layoutParams = teacherAvatarView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        teacherAvatarView.setLayoutParams(layoutParams);
    }

    /**
     * Registers for a surface, for teacher video events, for user status changes and for clicks on
     * the container. The host activity must be a FragmentActivity, since it is cast to one for the
     * presenter.
     */
    private void registerListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) host.getActivity();
        SurfaceService surfaceService = host.getService(SurfaceService.class);
        if (surfaceService != null) {
            // Requests surface 2. The callback may arrive later, so it checks again that the
            // avatar view exists before using it.
            surfaceService.requestSurface(2, new SurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onSurfaceReady(SurfaceView surfaceView) {
                    if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 48183, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (hasAvatarView()) {
                        // On API 25 and below, the surface is marked as a media overlay so that it
                        // is drawn above other surface views in the window.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                            if (null != surfaceView) {
                                surfaceView.setZOrderMediaOverlay(true);
                            }
                        }
                        // Adds the surface, places the brand watermark over the surface layout for
                        // this room and lesson, and then switches back to the default view.
                        teacherAvatarView.addSurfaceView(surfaceView);
                        BrandOverlay.addBrandWatermark(teacherAvatarView.mSurfaceLayout, liveRoomId, lessonId);
                        teacherAvatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
                    }
                }
            });
        }

        // Registered under componentKey so that onDestroy can remove it; the same listener is also
        // kept in teacherStatusListener.
        videoPlayerPresenter.addVideoListener(componentKey, teacherStatusListener = new TeacherVideoPresenter(activity, userStatusManager, teacherAvatarView) {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onTeacherCamerStatChange(boolean isStop) {
                if (PatchProxy.proxy(new Object[]{new Byte(isStop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48184, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onTeacherCamerStatChange(isStop);
            }

            @Override
            public void onPlayFail(int playType, String errorString) {
                if (PatchProxy.proxy(new Object[]{new Integer(playType), errorString}, this, changeQuickRedirect, false, 48185, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPlayFail(playType, errorString);
                // After the base handling, a play failure starts a network check, but only when
                // the registered NetCheckerService is a NetCheckerComponentServiceImpl.
                NetCheckerService netCheckerService = ServiceLocator.getInstance().getService(NetCheckerService.class);
                if (netCheckerService instanceof NetCheckerComponentServiceImpl) {
                    ((NetCheckerComponentServiceImpl) netCheckerService).startCheck();
                }
            }

            @Override
            public void onAccMobileRxTip(long exceedSize) {
                if (PatchProxy.proxy(new Object[]{new Long(exceedSize)}, this, changeQuickRedirect, false, 48186, new Class[]{long.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAccMobileRxTip(exceedSize);
                // The base handling runs on every call, while the toast appears only on the first
                // one.
                if (!avatarTipShown) {
                    avatarTipShown = true;
                    ToastUtil.showToast(R.string.live_mobile_rx_traffic_tip);
                }
            }
        });

        // Removed again in onDestroy; without that, the manager would keep calling into this
        // service after teardown.
        userStatusManager.addChangeListener(userStatusListener);

        ViewGroup courseContainer = containerView;
        if (courseContainer != null) {
            // Clicks on the container itself call refreshBarService, and setOnlySeeTeacher(true)
            // gives the container's parent the same behaviour.
            courseContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 48187, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    refreshBarService();
                }
            });
            setOnlySeeTeacher(true);
        }
    }

    /**
     * Turns click handling of the container's parent on or off. When enabled, the parent gets a
     * listener that calls refreshBarService and becomes clickable and focusable. When disabled,
     * the listener is cleared and all three flags are set to false. Nothing happens if the
     * container is null or has no parent, and the parent must be a ViewGroup because it is cast to
     * one.
     */
    @Override
    public void setOnlySeeTeacher(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48162, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        MixTeacherStreamService.logger.e("enableCourseClick", "isEnable=" + isEnable);
        ViewGroup courseContainer = containerView;
        if (courseContainer == null) {
            return;
        }

        ViewParent parent = courseContainer.getParent();
        if (parent == null) {
            return;
        }
        View.OnClickListener listener = null;
        if (isEnable) {
            listener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 48174, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    refreshBarService();
                }
            };
        }

        ViewGroup courseArea = (ViewGroup) parent;
        courseArea.setOnClickListener(listener);
        courseArea.setClickable(isEnable);
        courseArea.setFocusable(isEnable);
        courseArea.setFocusableInTouchMode(isEnable);
    }

    /**
     * Switches the avatar view to the given view type, and does nothing when no avatar view
     * exists.
     */
    @Override
    public void setAvatarListener(TeacherVideoAvatarView.ViewType viewType) {
        if (PatchProxy.proxy(new Object[]{viewType}, this, changeQuickRedirect, false, 48163, new Class[]{TeacherVideoAvatarView.ViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        TeacherVideoAvatarView teacherAvatarView = this.teacherAvatarView;
        if (teacherAvatarView == null) {
            return;
        }
        teacherAvatarView.changeStatus(viewType);
    }

    /**
     * Looks up ControlBarListener from the global ServiceLocator rather than from the host and
     * calls isBpLectureMode on it. When none is registered, nothing happens.
     */
    private void refreshBarService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ControlBarListener barListener = ServiceLocator.getInstance()
                .getService(ControlBarListener.class);
        if (barListener != null) {
            barListener.isBpLectureMode();
        }
    }

    private boolean hasAvatarView() {
        return teacherAvatarView != null;
    }

    /**
     * On each lesson status update, passes live-status changes to PPTService. The first update
     * always notifies, and later ones notify only when liveStatus differs from the last value
     * seen. The flag passed is true when liveStatus is not 1. For statuses 1, 1, 2 the calls pass
     * false, then nothing, then true.
     */
    private UserStatusObservable.StatusChangeListener userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {

        public static ChangeQuickRedirect changeQuickRedirect;
        // -404 marks that no live status has been seen yet
        int lastLiveStatus = -404;

        @Override
        public void onLessonStatusUpdate() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48173, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onLessonStatusUpdate();
            PPTService service = ServiceLocator.getInstance()
                    .getService(PPTService.class);
            if (lastLiveStatus != -404) {
                if (lastLiveStatus != userStatusManager.liveStatus && service != null) {
                    service.onLiveStatusChange(1 !=
                            userStatusManager.liveStatus);
                }
            } else {
                if (service != null) {
                    service.onLiveStatusChange(1 !=
                            userStatusManager.liveStatus);
                }
            }
            // Recorded even when no PPTService was found, so a change that arrived while the
            // service was missing is not sent later.
            lastLiveStatus = userStatusManager.liveStatus;
        }
    };

    /**
     * Copies stream id, avatar, name and uid from the teacher info into a new UserItem, and info
     * must not be null. onlineStatus is the normalized live status; initAvatarView uses a value of
     * 0 to show the default view.
     */
    public UserStatusManager.UserItem buildUserItem(UserStatusManager.TeacherInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 48165, new Class[]{UserStatusManager.TeacherInfo.class}, UserStatusManager.UserItem.class);
        if (result.isSupported) {
            return (UserStatusManager.UserItem) result.result;
        }
        UserStatusManager.UserItem item = new UserStatusManager.UserItem();
        item.streamId = info.streamId;
        item.avatar = info.avatar;
        item.nickName = info.name;
        item.uid = info.uid;
        item.onlineStatus = FlagConverter.normalizeFlag(
                userStatusManager.liveStatus);
        return item;
    }

    /**
     * True only while containerView exists and is VISIBLE, so it reports false once onDestroy has
     * cleared the field.
     */
    @Override
    public boolean isChatOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48166, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ViewGroup universalVideoGroup = containerView;
        return universalVideoGroup != null && universalVideoGroup.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the layout's top offset and the visibility of the container, the stream container and
     * the surface. The offset is 2 only when the Expandable service is shown and isOpen is true,
     * and 0 in every other case. No offset is set at all if RoomLayoutApi or Expandable is
     * missing.
     */
    @Override
    public void setChatOpen(boolean isOpen) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48167, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RoomLayoutApi layoutApi = ServiceLocator.getInstance()
                .getService(RoomLayoutApi.class);
        Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
        if (layoutApi != null && expandable != null) {
            if (expandable.isShown()) {
                if (isOpen) {
                    layoutApi.setTopOffset(2);
                } else {
                    layoutApi.setTopOffset(0);
                }
            } else {
                layoutApi.setTopOffset(0);
            }
        }

        if (containerView != null) {
            containerView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }

        if (streamContainer != null) {
            streamContainer.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            // The surface's own visibility is set as well, separately from its parent container.
            View surface = ViewFinder.findChildView(streamContainer, new ViewFinder.ViewMatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean instanceOf(View v) {
                    return v instanceof SurfaceView;
                }
            });
            if (surface != null) {
                surface.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Reports whether the avatar view is showing, and false when there is no avatar view.
     */
    @Override
    public boolean isFlowEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48168, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return teacherAvatarView != null ? teacherAvatarView.isShowing() : false;
    }

    /**
     * Runs the base release and then the same cleanup as lifecycle destruction, with the host
     * activity as owner; that activity must be a LifecycleOwner.
     */
    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        onDestroy((LifecycleOwner) host.getActivity());
    }

    /**
     * Undoes what the constructor and registerListeners set up: click listeners, the user status
     * listener, the attached views and the video listener. It also resets the traffic-tip flag so
     * a later instance starts fresh.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48170, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);

        // setOnlySeeTeacher(false) must run before containerView is cleared, because it reaches
        // the parent through that field.
        if (containerView != null) {
            containerView.setOnClickListener(null);
            setOnlySeeTeacher(false);
            containerView = null;
        }

        if (userStatusManager != null) {
            userStatusManager.removeChangeListener(userStatusListener);
            userStatusListener = null;
        }

        // View removal and video-listener removal share one try block. An exception skips the rest
        // of that block, but avatarTipShown is still reset afterwards.
        try {
            if (streamContainer != null) {
                // Empties and detaches streamContainer, including a TeacherAvatarComponent that
                // already existed before this service was created.
                streamContainer.removeAllViews();
                ViewParent parent = streamContainer.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(streamContainer);
                }
            }
            videoPlayerPresenter.removeVideoListener(componentKey);
            if (teacherStatusListener != null) {
                teacherStatusListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        avatarTipShown = false;
    }

    /**
     * Returns the constant 2 whether or not the chat area is currently open.
     */
    @Override
    public int getChatStatus() {
        return 2;
    }
}
