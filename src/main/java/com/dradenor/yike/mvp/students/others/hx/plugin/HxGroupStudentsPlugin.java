/*
 * Builds a fixed row of student avatar tiles for a group class, fills them from the user-status
 * manager, and keeps each tile's video stream and on-stage (mic) mark in step with the living-room
 * view model. The constructor runs in a set order: the subclass factory decides the tile count,
 * the tiles are inflated, user data is pushed into them, the local user's tile is set up, and then
 * a video listener and two LiveData observers are bound. The avatarViews array is the shared
 * state. The listener looks tiles up in it by stream id, the observers mark the on-stage tile
 * through speakingPosition, and clearStaleAvatars re-binds tiles when the list changes. onDestroy
 * unregisters and nulls these fields, so methods that read them stop working after it.
 */
package com.dradenor.yike.mvp.students.others.hx.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory;
import com.dradenor.yike.mvp.students.others.hx.monitors.GroupStudentVideoListener;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply only createGroupHelper. Tile layout, data binding, streaming and permission
 * handling all live here.
 */
public abstract class HxGroupStudentsPlugin extends PluginPresenterV2 {
    /**
     * Consulted by every PatchProxy.proxy guard in this class. When a redirect claims a call, that
     * method's body is skipped and the proxy's result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ViewGroup avatarGroup;
    protected AvatarViewFactory groupDelegate;
    /**
     * Used only in bindViewModels, as the key under which studentsMonitor is registered with the
     * presenter.
     */
    private int viewKey = -1110912365;  // 各学生视频流监听器key
    private GroupStudentVideoListener studentsMonitor; // 所有学生视频流监听器
    /**
     * Has one slot per tile, so its length equals studentCount. A user item with position p
     * belongs in slot p - 1.
     */
    private HxLiveUserAvatarView[] avatarViews;   // 所有竖排的view
    /**
     * Filled in the same order as avatarViews, so index p - 1 is also the frame for position p.
     * findAvatarContainer relies on this.
     */
    private ArrayList<FrameLayout> avatarContainers = new ArrayList<>();   // 所有竖排的view容器
    /**
     * Taken from the factory's view type. It fixes the array size and every loop bound below.
     */
    private int studentCount;
    private MvpVideoPlayerPresenter presenter;
    private UserStatusManager userStatusManager;
    // 麦上学生的位置，-1 表示无人上台
    private int speakingPosition = -1;

    /**
     * Both observers are kept so that onDestroy can remove them. This one watches groupStageState
     * and statusObserver watches fullScreenState; both feed the same handler.
     */
    private Observer<LivingRoomViewModel.StageState> streamObserver;
    private Observer<LivingRoomViewModel.StageState> statusObserver;

    /**
     * The order of steps matters. The factory must exist before studentCount is read, and the
     * array before tiles are built. Data and own-avatar setup need built tiles, and bindViewModels
     * comes last because its listener scans avatarViews.
     */
    public HxGroupStudentsPlugin(Context context,
                                 MvpVideoPlayerPresenter videoPresenter,
                                 @NonNull ViewGroup avatarContainer,
                                 @NonNull UserStatusManager userStatusManager) {
        // The context must be an Activity, and later casts also need it to be a FragmentActivity,
        // or a ClassCastException is thrown.
        super((Activity) context);
        this.context = context;
        this.presenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.avatarGroup = avatarContainer;
        groupDelegate = createGroupHelper(context);
        studentCount = groupDelegate.getViewType();
        avatarViews = new HxLiveUserAvatarView[studentCount];
        // 初始化所有view
        initAvatarViews();
        // 初始化数据
        refreshUserData();
        // 初始化自己的视图
        initOwnAvatar();
        bindViewModels();
    }

    private void initAvatarViews() {
        // Same redirect guard as on every method below. Returning here leaves the whole body to
        // the redirect.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Row width available for tiles is the screen width minus two dimension values, minus
        // twice a third, minus five gaps of dimensInPx. For example, 1000 - 20 - 20 - 2*10 - 5*8 =
        // 900.
        Size contentSize = ScreenUtil.getContentSize();
        int dimensInPx = ScreenUtil.getDimenPixels(2131165911);
        contentSize.getHeight();
        ScreenUtil.getDimenPixels(2131165904);
        int width = (ScreenUtil.getScreenSize().getWidth() - ScreenUtil.getDimenPixels(2131165902) - ScreenUtil.getDimenPixels(2131165903) - (ScreenUtil.getDimenPixels(2131165904) * 2)) - (dimensInPx * 5);
        int i = studentCount;
        // Per-tile share by integer division: 900 across 4 tiles gives 225. studentCount must be
        // nonzero here, or the division throws.
        int i2 = width / i;
        HxLiveUserAvatarView hxLiveUserAvatarView2;
        View onePadItemView;
        int i4 = 0;
        // The score switch is read once per build, and the same flag is applied to every tile.
        boolean cHxScoreSwitchOn = ClassSwitchHelper.isSwitchOn(presenter.getCourseId(), this.presenter.getLessonId(), SwitchKey.SCORE_PERMISSION);
        while (i4 < studentCount) {
            // Each pass builds one tile. The factory creates the avatar view, the item view for
            // index i4 is inflated against avatarGroup, and the avatar fills that item's video
            // frame.
            hxLiveUserAvatarView2 = (HxLiveUserAvatarView) groupDelegate.createTypedAvatarView(context);
            hxLiveUserAvatarView2.scoreShow(cHxScoreSwitchOn);
            View onePadItemView2 = groupDelegate.inflateAvatarView(avatarGroup, i4);
            // 头像的视频容器
            FrameLayout frameLayout = (FrameLayout) onePadItemView2.findViewById(2131363198);
            // Adding the frame in loop order keeps avatarContainers aligned with avatarViews.
            avatarContainers.add(frameLayout);
            frameLayout.addView(hxLiveUserAvatarView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            avatarViews[i4] = hxLiveUserAvatarView2;
            // Dividers go only between tiles, so n tiles get at most n - 1 dividers. A null from
            // the factory skips the divider for that gap.
            if (i4 != studentCount - 1 && (onePadItemView = groupDelegate.createDividerView(context, i4)) != null) {
                avatarGroup.addView(onePadItemView);
            }
            // The refresh button re-pulls the tile's stream. The clicked view's tag must be a
            // String or null. Clicks that arrive before bindViewModels creates the monitor, or
            // after onDestroy clears it, do nothing.
            hxLiveUserAvatarView2.setOnRefreshClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 50304, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    String streamId = (String) view.getTag();
                    if (studentsMonitor != null) {
                        studentsMonitor.pullStream(streamId);
                    }
                }
            });
            i4++;
        }
    }

    /**
     * 初始化数据
     */
    public void refreshUserData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After onDestroy the manager is null, so late callers only log and return.
        if (userStatusManager == null) {
            ComponentLogger.debug("updateData", "mvpData or userStatusManager data is null");
            return;
        }
        // The unboxed LiveData value must be set, or a null would throw here.
        boolean videoSwitch = LivingRoomViewModel.get((FragmentActivity) context).videoSwitch.getValue();
        ArrayList<UserStatusManager.UserItem> userList = userStatusManager.getUserList();
        StringBuilder sb = new StringBuilder();
        sb.append("List size:");
        sb.append(userList.size());
        sb.append(" ");
        int i = 0;
        // The loop walks list indices up to studentCount, but each item is routed by its own
        // position field. For example, the item at index 0 with position 3 updates avatarViews[2].
        // List entries beyond studentCount are never read, and tiles with no matching item keep
        // their old data.
        while (i < studentCount) {
            UserStatusManager.UserItem tempUserItem;
            if (userList.size() < i + 1) {
                sb.append(i);
                sb.append("item 为空数据");
                sb.append(" ");
                tempUserItem = null;
            } else {
                tempUserItem = userList.get(i);
                sb.append(i);
                sb.append("item 数据:");
                sb.append(tempUserItem.uid);
                sb.append("---");
                sb.append(tempUserItem.nickName);
                sb.append(" ");
            }
            ComponentLogger.debug("tempUserItem", "tempUserItem: " + tempUserItem);
            // 根据position 字段，找到对应的view
            HxLiveUserAvatarView notHxLiveUserView = null;
            // Positions are 1-based. An item whose position falls outside 1..studentCount updates
            // no tile.
            if (tempUserItem != null && tempUserItem.position <= studentCount && tempUserItem.position >= 1) {
                notHxLiveUserView = avatarViews[tempUserItem.position - 1];
            }
            if (tempUserItem != null) {
                String labelUrl = userStatusManager.getLabelUrl(tempUserItem.labelId);
                if (notHxLiveUserView != null) {
                    notHxLiveUserView.flushUserStatus(tempUserItem, videoSwitch, labelUrl);
                }
            }
            ComponentLogger.debug("tempUserItem", "tempUserItem: " + tempUserItem);
            i++;
        }
    }

    /**
     * 重置视图数据，清除过期数据
     */
    private void clearStaleAvatars() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50291, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same null guard as refreshUserData, which covers calls made after onDestroy.
        if (userStatusManager == null) {
            ComponentLogger.debug("updateData", "mvpData or userStatusManager data is null");
            return;
        }
        boolean videoSwitch = LivingRoomViewModel.get((FragmentActivity) context).videoSwitch.getValue();
        ArrayList<UserStatusManager.UserItem> userList = userStatusManager.getUserList();
        StringBuilder sb = new StringBuilder();
        sb.append("List size:");
        sb.append(userList.size());
        sb.append(" ");
        ComponentLogger.debug("updateData", "开始清除所有小组数据");
        // 自己的uid
        long ownerUid = LiveContext.getInstance().getUserId();
        // 所有在线学生的流ID
        List<String> allStreamId = new ArrayList<>();
        // Unlike refreshUserData, tile i is matched against list index i, not against item
        // positions. There are five cases: an empty tile is filled, the own tile is skipped, a
        // tile past the list end is cleared, a tile whose uid changed is re-bound, and a tile with
        // the same uid is left as is.
        for (int i = 0; i < studentCount; i++) {
            HxLiveUserAvatarView liveUserAvatarView = avatarViews[i];
            if (liveUserAvatarView == null) {
                continue;
            }
            // view 还没有关联用户时，直接填充数据
            if (liveUserAvatarView.userItem == null) {
                if (i < userList.size() && liveUserAvatarView != null) {
                    UserStatusManager.UserItem tempUserItem = userList.get(i);
                    String labelUrl = userStatusManager.getLabelUrl(tempUserItem.labelId);
                    liveUserAvatarView.flushUserStatus(tempUserItem, videoSwitch, labelUrl);
                    if (tempUserItem.onlineStatus == 1) {// 在线学生
                        allStreamId.add(tempUserItem.streamId);
                    }
                }
                continue;
            }
            // 自己不再处理
            if (liveUserAvatarView.uid == ownerUid) {
                continue;
            }
            // 当list大小小于view数量时，移除多余的关联
            if (i >= userList.size()) {
                presenter.stopPlayStream(liveUserAvatarView.streamId);
                liveUserAvatarView.clearData();
                continue;
            }
            // 当新的学生的uid和旧的学生的uid不同时，先将旧的关联断开
            if (liveUserAvatarView.uid != userList.get(i).uid) {
                long oldUid;
                if (liveUserAvatarView.userItem == null) {
                    oldUid = 0L;
                } else {
                    oldUid = liveUserAvatarView.userItem.uid;
                }
                //如果之前有关联的ID，先取消。
                if (!TextUtils.isEmpty(liveUserAvatarView.streamId)) {
                    presenter.stopPlayStream(liveUserAvatarView.streamId);
                    liveUserAvatarView.clearData();
                }
                UserStatusManager.UserItem tempUserItem = userList.get(i);
                String labelUrl = userStatusManager.getLabelUrl(tempUserItem.labelId);
                if (liveUserAvatarView != null) {
                    liveUserAvatarView.flushUserStatus(tempUserItem, videoSwitch, labelUrl);
                    if (studentsMonitor != null) {
                        // The new stream is queued only when the monitor exists, a different
                        // nonzero user is being replaced, and the new student is online.
                        if (0 != oldUid && oldUid != tempUserItem.uid) {
                            if (tempUserItem.onlineStatus == 1) {
                                liveUserAvatarView.postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                    }
                                }, 500);
                                allStreamId.add(tempUserItem.streamId);
                            }
                        }
                    }
                }
                // 相同则不处理
            }
        }
        // The queued ids are pulled 500 ms later on avatarGroup's message queue. The run body
        // checks avatarGroup again, so a pull that fires after onDestroy is dropped.
        if (avatarGroup != null) {
            avatarGroup.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50306, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (avatarGroup == null) {
                        return;
                    }
                    ComponentLogger.debug("HxGroupStudentsPlugin", "开始统一拉流");
                    for (String allId : allStreamId) {
                        if (studentsMonitor != null) {
                            studentsMonitor.pullStream(allId);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * 初始化自己的视图
     */
    private void initOwnAvatar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50292, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The own item must exist and its position must be within 1..studentCount, otherwise no
        // tile is marked as the user's own.
        UserStatusManager.UserItem userItem = userStatusManager.getOwnUserInfo();
        if (userItem == null || userItem.position <= 0 || userItem.position > studentCount) {
            ComponentLogger.debug("initOwnAvatar", "用户列表中没有自己的信息");
            return;
        }
        HxLiveUserAvatarView ownAvatarView = avatarViews[userItem.position - 1];
        if (ownAvatarView != null) {
            ownAvatarView.setData(userItem);
            // The own tile starts as NO_VIDEO. Tapping its camera opens a permission dialog whose
            // outcome goes to permissionCallback.
            ownAvatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
            ownAvatarView.showTitle(userItem, userStatusManager.getLabelUrl(userItem.labelId));
            ownAvatarView.setMineAvatar(true);
            ownAvatarView.setCameraClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 50307, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The inherited activity field serves both as the requester's host and as the
                    // dialog's context.
                    new PermissionRequester(activity).applyCameraPermissionWithDialog(activity, permissionCallback);
                }
            });
        }
    }

    /**
     * Records the camera permission result in the view model and updates either the monitor or the
     * own tile. An always-denied result is handled exactly like a normal denial.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPermissionSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50320, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // context is nulled in onDestroy, so results that arrive later are ignored.
            if (context == null) {
                return;
            }
            // "授权成功，调用相机"
            LivingRoomViewModel.get((FragmentActivity) context).cameraPermission.setValue(true);
            if (studentsMonitor != null) {
                studentsMonitor.onCameraPermissionGranted();
            }
        }

        @Override
        public void onPermissionFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50321, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (context == null) {
                return;
            }
            ComponentLogger.debug("permissionResult class", "camera deny");
            LivingRoomViewModel.get((FragmentActivity) context).cameraPermission.setValue(false);
            // The own tile is found by the local user's stream id, so it can only be marked
            // NO_PERMISSION once that id is bound to a tile.
            BaseVideoAvatarView ownView = findOwnAvatar();
            if (ownView != null) {
                ownView.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_PERMISSION);
            }
        }

        @Override
        public void onHasAlwaysDeniedPermissionFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50322, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            onPermissionFail();
        }
    };

    //绑定各类ViewModel事件到组件
    private void bindViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50293, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // This instance is captured by the listener's canShowVideo, which reads the current stage
        // states on each call.
        LivingRoomViewModel viewModel = LivingRoomViewModel.get((FragmentActivity) activity);
        // Adapts the shared student video listener to these tiles. Tile lookups scan avatarViews,
        // the own view comes from findOwnAvatar, and each refresh hook runs this class's data
        // method before the superclass behaviour.
        studentsMonitor = new GroupStudentVideoListener(activity, presenter, userStatusManager) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Linear scan that returns the first tile whose stream id equals the argument, or null
            // if none matches. The argument must be non-null because equals is called on it.
            @Override
            public BaseVideoAvatarView findAvatarView(String streamId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50308, new Class[]{String.class}, BaseVideoAvatarView.class);
                if (result.isSupported) {
                    return (BaseVideoAvatarView) result.result;
                }
                for (HxLiveUserAvatarView view : avatarViews) {
                    if (streamId.equals(view.streamId)) {
                        return view;
                    }
                }
                return null;
            }

            // Returns the existing own tile instead of building a new view. The result is null
            // when no tile holds the local stream id.
            @Override
            public BaseVideoAvatarView createAvatarView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50309, new Class[0], BaseVideoAvatarView.class);
                if (result.isSupported) {
                    return (BaseVideoAvatarView) result.result;
                }
                return findOwnAvatar();
            }

            // When the stream is on stage in full screen, the result is previewMode. Otherwise it
            // is true unless the stream is the group stage's on-stage stream, which also yields
            // previewMode. For example, with "a" on the group stage, "a" gives previewMode and "b"
            // gives true.
            @Override
            public boolean canShowVideo(String streamId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50310, new Class[]{String.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                LivingRoomViewModel.StageState fullStreamState = viewModel.fullScreenState.getValue();
                //发布全屏模式，直接显示
                if (!TextUtils.isEmpty(streamId) && fullStreamState != null && fullStreamState.onStage && streamId.equals(fullStreamState.streamId)) {
                    return PreviewModeStudentVideoListener.previewMode;
                }
                // 小组模式，播放上台同学的视频，直接显示
                LivingRoomViewModel.StageState teacherGroupState = viewModel.groupStageState.getValue();
                return TextUtils.isEmpty(streamId) || teacherGroupState == null || !teacherGroupState.onStage
                        || !streamId.equals(teacherGroupState.streamId) || PreviewModeStudentVideoListener.previewMode;
            }

            // True only when the presenter exists and the local stream is not on stage according
            // to the factory's layout. previewMode is only logged here.
            @Override
            public boolean isPreviewEnabled() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50311, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                ComponentLogger.debug(studentsMonitor, "学生组 conditionAddOwnerView  是否处于组模式： " + previewMode);
                if (presenter != null) {
                    ComponentLogger.debug(studentsMonitor, "学生组 conditionAddOwnerView  自己是否在台上： " +
                            LivingRoomViewModel.isOnStage(groupDelegate, presenter.streamId) + " , " + presenter.streamId);
                }
                return presenter != null && !LivingRoomViewModel.isOnStage(groupDelegate, presenter.streamId);
            }

            // Tiles are re-filled by position before the superclass restores its state.
            @Override
            public void onRestoreStudentState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50312, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 学生组 界面恢复时需要刷新数据
                refreshUserData();
                super.onRestoreStudentState();
            }

            // A mid-class join refreshes the tiles before the superclass continues.
            @Override
            public void prepareUserJoin() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50313, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 学生组 中途加入时刷新数据
                refreshUserData();
                super.prepareUserJoin();
            }

            // List changes go through the index-based re-binding and the batched stream pull
            // before the superclass runs.
            @Override
            public void refreshUserList() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50314, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                clearStaleAvatars();
                super.refreshUserList();
            }


            // The player mode comes from the factory, so each layout type chooses its own.
            @Override
            public PlayerMode getPlayerMode() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50315, new Class[0], PlayerMode.class);
                if (result.isSupported) {
                    return (PlayerMode) result.result;
                }
                return groupDelegate.getVideoPlayer();
            }
        };
        // Registration happens only after the listener is fully built, and onDestroy later
        // releases it.
        presenter.registerVideoListener(viewKey, studentsMonitor);

        // A local class shared by both observers. Going on stage marks the matching tile. Leaving
        // the stage restores the tile at speakingPosition and then resets the mark.
        class StreamChangeHandler {
            public static ChangeQuickRedirect changeQuickRedirect;

            StreamChangeHandler() {
            }

            void handleStreamChange(LivingRoomViewModel.StageState streamState) {
                if (PatchProxy.proxy(new Object[]{streamState}, this, changeQuickRedirect, false, 50305, new Class[]{LivingRoomViewModel.StageState.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (streamState == null) {
                    return;
                }
                // On stage, the matching tile gets mic status 1 and its index is recorded. If no
                // tile matches, speakingPosition keeps its old value.
                if (streamState.onStage) {
                    // 上台
                    setMicingByStream(streamState.streamId);   // 找到上台学生，并设置为麦上状态，view不移动

                    // 上台后是自己的话，开启编码
                    if (userStatusManager.getOwnUserInfo().streamId.equals(streamState.streamId)) {
                        presenter.setEncoderPaused(false);
                        MvpController.isLessonActive = true;
                    }
                } else {
                    // 下台
                    if (isStreamInList(streamState.streamId) && speakingPosition >= 0) {
                        // The surface view is looked up by stream id in the presenter's map and
                        // may be absent.
                        SurfaceView surfaceView = (SurfaceView) presenter.getSurfaceViewMap().get(streamState.streamId);
                        final UserStatusManager.UserItem studentItem = userStatusManager.getUserItemByStreamid(streamState.streamId);
                        //之前的位置没变的view，全部下台，并且设置为默认图像
                        avatarViews[speakingPosition].setMicingStatus(0);
                        avatarViews[speakingPosition].setData(studentItem);
                        avatarViews[speakingPosition].addSurfaceView(surfaceView);
                        avatarViews[speakingPosition].changeStatus((HxLiveUserAvatarView.ViewStatus) streamState.avatarStatus);
                        // 下台后是自己的话，按音频状态设置编码
                        UserStatusManager.UserItem owner = userStatusManager.getOwnUserInfo();
                        // The own-tile check is by position. An owner at position 2 matches
                        // speakingPosition 1. The encoder then pauses when audioStatus is 0, and
                        // the lesson flag is true only for audioStatus 1.
                        if ((owner.position - 1) == speakingPosition) {
                            presenter.setEncoderPaused(owner.audioStatus == 0);
                            MvpController.isLessonActive = owner.audioStatus == 1;
                        } else {
                            // 下台的不是自己时，按视频开关设置为noVideo
                            boolean switchOn = LivingRoomViewModel.get((FragmentActivity) context).videoSwitch.getValue();
                            // For another student's tile, a switched-on video switch sets NO_VIDEO
                            // and detaches the surface view.
                            if (switchOn) {
                                avatarViews[speakingPosition].changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
                                avatarViews[speakingPosition].removeSurfaceView();
                            }
                        }
                    }

                    // Cleared after every off-stage event, so later events start with no tile
                    // marked.
                    speakingPosition = -1;
                }
            }
        }
        // A single handler instance is shared, so both state streams move the one
        // speakingPosition, and the later event wins.
        StreamChangeHandler handler = new StreamChangeHandler();
        // 观察动态流和教师布局小组模式切换信息
        LivingRoomViewModel.get((FragmentActivity) activity).groupStageState.observe((FragmentActivity) activity, streamObserver = new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onStateChanged(LivingRoomViewModel.StageState streamState) {
                if (PatchProxy.proxy(new Object[]{streamState}, this, changeQuickRedirect, false, 50316, new Class[]{LivingRoomViewModel.StageState.class}, Void.TYPE).isSupported) {
                    return;
                }
                handler.handleStreamChange(streamState);
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 50317, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onStateChanged((LivingRoomViewModel.StageState) obj);
            }
        });

        // Full-screen stage changes take the same path as group stage changes.
        LivingRoomViewModel.get((FragmentActivity) activity).fullScreenState.observe((FragmentActivity) activity, statusObserver = new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onStateChanged(LivingRoomViewModel.StageState streamState) {
                if (PatchProxy.proxy(new Object[]{streamState}, this, changeQuickRedirect, false, 50318, new Class[]{LivingRoomViewModel.StageState.class}, Void.TYPE).isSupported) {
                    return;
                }
                handler.handleStreamChange(streamState);
            }

            @Override
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 50319, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onStateChanged((LivingRoomViewModel.StageState) obj);
            }
        });
    }


    /**
     * This is called from the base constructor before any subclass field initializers run, so
     * implementations must not rely on their own instance fields.
     */
    public abstract AvatarViewFactory createGroupHelper(Context context);

    /**
     * Returns the live array rather than a copy; it is null after onDestroy.
     */
    public HxLiveUserAvatarView[] getAvatarViews() {
        return avatarViews;
    }

    /**
     * Maps a uid to its frame by position. For example, position 3 returns
     * avatarContainers.get(2). The result is null for an unknown user, a position of zero or less,
     * a position past the list, or after onDestroy.
     */
    public FrameLayout findAvatarContainer(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 50294, new Class[]{Long.TYPE}, FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        UserStatusManager.UserItem item = userStatusManager.getUserInfoById(uid);
        if (item == null || item.position <= 0) {
            ComponentLogger.debug("findAvatarContainer", "找不到父容器, uid: " + uid);
            return null;
        }
        if (avatarContainers == null) {
            ComponentLogger.debug("findAvatarContainer", "containners容器列表为空");
            return null;
        }
        if (avatarContainers.size() < item.position) {
            ComponentLogger.debug("findAvatarContainer", "学生位置信息有误, item: " + item.toString());
            return null;
        }
        return avatarContainers.get(item.position - 1);
    }

    /**
     * Moves an avatar into the frame for its uid and fills the frame with it. When no frame is
     * found, the view stays where it is.
     */
    public void attachAvatar(HxLiveUserAvatarView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 50295, new Class[]{HxLiveUserAvatarView.class}, Void.TYPE).isSupported) {
            return;
        }
        FrameLayout container = findAvatarContainer(view.uid);
        if (container != null) {
            ViewGroup viewParent = (ViewGroup) view.getParent();
            // An Android view can have only one parent, so it is removed from its old one before
            // being added again.
            if (viewParent != null) {
                viewParent.removeView(view);
            }
            // 使用页面的尺寸填满头像框
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (view.surfaceView != null) {
                // The surface view's tag under this key is reset to false after the move.
                view.surfaceView.setTag(2131364609, false);
            }
        }
    }

    /**
     * The first tile holding the stream gets mic status 1 and becomes speakingPosition. An empty
     * id or no match leaves the mark unchanged.
     */
    private void setMicingByStream(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50296, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        for (int i = 0; i < avatarViews.length; i++) {
            HxLiveUserAvatarView liveUserAvatarView = avatarViews[i];
            if (streamId.equals(liveUserAvatarView.streamId)) {
                liveUserAvatarView.setMicingStatus(1);
                //设置麦上全局的位置
                speakingPosition = i;
                return;
            }
        }
    }

    /**
     * Returns the first tile whose stream id matches the local user's, or null. The own user info
     * must be present.
     */
    private BaseVideoAvatarView findOwnAvatar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50297, new Class[0], BaseVideoAvatarView.class);
        if (result.isSupported) {
            return (BaseVideoAvatarView) result.result;
        }
        BaseVideoAvatarView ownAvatarView = null;
        for (HxLiveUserAvatarView avatarView : avatarViews) {
            if (userStatusManager.getOwnUserInfo().streamId.equals(avatarView.streamId)) {
                ownAvatarView = avatarView;
                break;
            }
        }
        return ownAvatarView;
    }

    /**
     * Checks membership in the user list, not in the tiles. An empty id always returns false.
     */
    private boolean isStreamInList(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50298, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        for (UserStatusManager.UserItem liveUserItem : userStatusManager.getUserList()) {
            if (streamId.equals(liveUserItem.streamId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Observers are removed here only while the activity is not finishing. In that case the
     * activity's lifecycle owner is still alive, so LiveData would not have dropped them yet.
     */
    @Override // com.baidu.homework.livecommon.base.PluginPresenterV2
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 50299, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        if (!ActivityUtils.isActivityFinishing(activity)) {
            LivingRoomViewModel viewModel = LivingRoomViewModel.get((FragmentActivity) activity);
            if (streamObserver != null) {
                viewModel.groupStageState.removeObserver(streamObserver);
                streamObserver = null;
            }
            if (statusObserver != null) {
                viewModel.fullScreenState.removeObserver(statusObserver);
                statusObserver = null;
            }
        }
        if (avatarGroup != null) {
            // Removes every tile and divider before the group reference is dropped.
            avatarGroup.removeAllViews();
            avatarGroup = null;
        }
        // Releasing the monitor here also makes pending refresh clicks and delayed pulls skip
        // their work.
        if (studentsMonitor != null) {
            studentsMonitor.release();
            studentsMonitor = null;
        }
        permissionCallback = null;
        presenter = null;
        context = null;
        userStatusManager = null;
        groupDelegate = null;
        avatarViews = null;
        if (avatarContainers != null) {
            avatarContainers.clear();
            avatarContainers = null;
        }
    }
}
