/*
 * An abstract presenter that shows a fixed row of student avatar tiles, fills them from the user
 * status manager, pulls their video streams and moves tiles in and out of mic, link and
 * personal-speech states as live-room events arrive. The constructor sets the shared fields, asks
 * the subclass for an AvatarViewFactory, sizes the tile array from it, then builds the tiles,
 * fills them and registers a player listener plus four LiveData observers. The player listener
 * sends user-list changes into refreshGroupStreams and join/restore callbacks into
 * refreshOtherUsers. The inner LinkHandler reacts to room events and shares micingIndex with
 * markMicingStream. onDestroy drops the tile array and collaborators.
 */
package com.dradenor.yike.mvp.plugin.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel.RoomStreamEvent;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.animation.AnimationService;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 混合小组视图
 */
public abstract class MixGroupStudentsPlugin extends PluginPresenterV2 {
    /**
     * Passed to each PatchProxy.proxy guard in this class; whenever a guard's result reports
     * isSupported, the method returns at once (with the result, if it has one) and its own body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 小组学生视频监听器
     **/
    public GroupStudentVideoListener listener;
    /**
     * listener key
     */
    private int listenerKey = -1714170569;
    /**
     * 上麦头像的下标
     **/
    private int micingIndex = -1;
    /**
     * 头像视图工厂
     **/
    private AvatarViewFactory hxStudentProvider;
    /**
     * 小组容器
     **/
    private ViewGroup groupContainer;
    /**
     * 上下文
     **/
    private Context context;
    /**
     * 用户列表和用户状态 管理类
     **/
    private UserStatusManager userStatusManager;
    /**
     * 视频播放类
     **/
    private MvpVideoPlayerPresenter playerPresenter;
    /**
     * 教学房间初始化数据
     **/
    private TeachingInitroom teachingInitroom;
    /**
     * 数量
     **/
    private int avatarCount;
    /**
     * 头像视图
     **/
    protected MixStudentAvatarView[] avatarViews;

    /**
     * These hold the observers registered in observeLiveRoom: streamObserver is attached to
     * linkEvent, linkObserver to multiLinkEvent, micObserver to micEvent and speechObserver to
     * personalSpeechEvent.
     */
    private Observer<LivingRoomViewModel.RoomStreamEvent> streamObserver;
    private Observer<LivingRoomViewModel.RoomStreamEvent> linkObserver;
    private Observer<LivingRoomViewModel.RoomStreamEvent> micObserver;
    private Observer<LivingRoomViewModel.RoomStreamEvent> speechObserver;

    public MixGroupStudentsPlugin(Context context, MvpVideoPlayerPresenter playerPresenter, TeachingInitroom room,
                                  UserStatusManager userStatusManager) {
        // The context is cast to Activity here and to FragmentActivity in several methods, so it
        // must be a FragmentActivity or these casts throw ClassCastException.
        super((Activity) context);
        this.context = context;
        this.playerPresenter = playerPresenter;
        this.teachingInitroom = room;
        this.userStatusManager = userStatusManager;
        // The factory must exist before the next two lines, because the tile count and the array
        // size both come from it.
        hxStudentProvider = createStudentProvider(context);// 头像视图工厂创建实例
        // avatarCount bounds every slot loop in this class; with a value of 4 the row gets four
        // tiles and three views placed between them.
        avatarCount = hxStudentProvider.getViewType(); //数量
        // Slots stay null until createAvatarViews fills them, so refreshOtherUsers and
        // refreshGroupStreams check each slot for null before using it.
        avatarViews = new MixStudentAvatarView[avatarCount];//头像视图
        // Runs last because it reads every field set above and assigns listener through
        // observeLiveRoom.
        setupViews();// 展示视图
    }

    /**
     * Called from the superclass constructor, before a subclass's own instance fields are
     * initialized, so implementations must not depend on those fields.
     */
    public abstract AvatarViewFactory createStudentProvider(Context context);

    /**
     * 是否是小组模式
     */
    public boolean isGroupEnabled() {
        // With the default false, setupViews builds the tiles; a subclass returning true skips
        // tile creation and leaves every slot null.
        return false;
    }

    /**
     * 展示视图
     */
    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tiles are created before refreshOtherUsers so there are views to fill, and
        // observeLiveRoom comes last because it creates the listener used by later refreshes and
        // clicks.
        if (!isGroupEnabled()) {
            createAvatarViews();
        }
        //刷新其他用户
        refreshOtherUsers();

        //观察直播间
        observeLiveRoom();
    }

    /**
     * 创建头像视图
     */
    private void createAvatarViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 30 dp converted to pixels once and applied to every tile's image.
        int imageheight = DensityUtil.dp(30.0F);//图片高
        //新建线性布局参数, 三个参数分别是宽度, 高度, 比重
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // One LayoutParams instance is shared by all tiles; width 0 with weight 1 gives each tile
        // an equal share of the row width left after the in-between views.
        for (int i = 0; i < avatarCount; i++) {
            MixStudentAvatarView avatarView = (MixStudentAvatarView) hxStudentProvider.createTypedAvatarView(context); //创建类型头像视图
            avatarView.setLayoutParams(lps);
            groupContainer.addView(avatarView, lps);
            avatarViews[i] = avatarView;
            // An extra view from createAvatarView(context, i) follows every tile except the last,
            // so three tiles give the order tile, extra, tile, extra, tile.
            if (i != avatarCount - 1) { //数量-1
                groupContainer.addView(hxStudentProvider.createAvatarView(context, i)); //用i创建视图并添加到容器
            }
            avatarViews[i].setImageHeight(imageheight); //设置图片高
            // On click, the stream id is read from the tag of the view passed to onClick and
            // handed to the listener to handle the remote stream again; clicks do nothing while
            // listener is null.
            avatarView.setOnRefreshClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44611, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The tag must be a String or null; any other type throws ClassCastException
                    // here.
                    String streamId = (String) view.getTag();
                    if (listener != null) {
                        listener.handleRemoteStream(streamId); //处理远程流
                    }
                }
            });
        }
    }

    /**
     * 刷新其他用户
     */
    public void refreshOtherUsers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the manager no tile is touched; an error is logged instead.
        if (userStatusManager == null) {
            ComponentLogger.error("updateData", "mvpData or userStatusManager data is null");
            return;
        }
        // micEnabled must already hold a value, since unboxing a null Boolean throws
        // NullPointerException.
        boolean on = LivingRoomViewModel.get((FragmentActivity) context).micEnabled.getValue();

        // Tiles are matched to this list by position: slot i shows element i, and slots past the
        // end of the list get a null item.
        ArrayList<UserStatusManager.UserItem> list = userStatusManager.getOtherUserInfo(); //获取用户列表

        StringBuilder logStr = new StringBuilder();
        logStr.append("List size:").append(list.size()).append(" ");

        //获取连麦服务
        VideoMicListener micListener = ComponentServices.ServiceLocator.getInstance().get(VideoMicListener.class);

        // Runs over slots, not users: with four slots and two users, slots 0 and 1 get users and
        // slots 2 and 3 are flushed with null.
        for (int avatarIndex = 0; avatarIndex < avatarCount; avatarIndex++) {
            UserStatusManager.UserItem tempUserItem = null;
            if (list.size() >= avatarIndex + 1) {
                tempUserItem = list.get(avatarIndex);
                logStr.append("\n")
                        .append("index: ").append(avatarIndex).append(" , ")
                        .append("item 数据 -> uid: ").append(tempUserItem.uid).append("--- nickName: ").append(tempUserItem.nickName).append(" ")
                        .append("\n");
            } else {
                logStr.append(avatarIndex).append("item 为空数据").append(" ");
            }
            ComponentLogger.debug("tempUserItem", "tempUserItem: " + tempUserItem);
            MixStudentAvatarView avatarView = avatarViews[avatarIndex];

            //刷新用户状态
            if (avatarView != null) {
                // The second argument is true only when micEnabled is true and fast-mode video is
                // not 1; the third is the label URL, or null for an empty slot.
                avatarView.flushUserStatus(
                        tempUserItem, on && !isFastModeVideoEnabled(), tempUserItem == null ? null : userStatusManager.getLabelUrl(tempUserItem.labelId));
                // Score settings come from the course and lesson ids, so courseInfo must be
                // present whenever teachingInitroom is.
                if (teachingInitroom != null) {
                    avatarView.scoreConfig(ClassSwitchHelper.getValue(teachingInitroom.courseInfo.courseId,
                            teachingInitroom.courseInfo.lessonId, SwitchKey.SCORE_PERMISSION)); //评分配置
                }
            }

            // The mic service is looked up once per refresh and, when it is registered, told about
            // every slot, including slots whose item is null.
            if (micListener != null) {
                micListener.onMicRequestTarget(tempUserItem);
            }

            ComponentLogger.debug("小数 updateOtherData", "index: " + avatarIndex + " ， " + (tempUserItem == null ? null : tempUserItem.toString()));
        }

        ComponentLogger.debug("updateOtherData", logStr.toString());
    }

    /**
     * 刷新小组流
     */
    private void refreshGroupStreams() {
        // Reconciles each tile with getUserList by position, stops and clears streams of tiles
        // whose user left or changed, and collects stream ids to pull in one batch 500 ms later.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (userStatusManager == null) {
            ComponentLogger.debug("updateData", "mvpData or userStatusManager data is null");
            return;
        }
        boolean on = LivingRoomViewModel.get((FragmentActivity) context).micEnabled.getValue();

        // This reads getUserList, while refreshOtherUsers reads getOtherUserInfo, so the two
        // methods can put different users in the same slot.
        ArrayList<UserStatusManager.UserItem> list = userStatusManager.getUserList(); //用户信息列表
        StringBuilder logStr = new StringBuilder();
        logStr.append("List size:").append(list.size()).append(" ");
        //日志 开始清除所有-小组数据
        ComponentLogger.debug("updateData", "开始清除所有小组数据");

        // Tiles that already hold the current user's uid are left unchanged below.
        long myUid = LiveContext.getInstance().getCurrentUid(); //当前Uid

        // 统一拉流
        final List<String> streamIdList = new ArrayList<>(); //流id 集合

        for (int i = 0; i < avatarCount; i++) {
            MixStudentAvatarView avatarView = avatarViews[i];
            // Null slots are skipped, covering the case where tile creation was skipped.
            if (avatarView == null) {
                continue;
            }

            UserStatusManager.UserItem oldItem = avatarView.userItem;
            // An empty tile takes the user at the same index, if there is one, and that user's
            // stream is queued only when onlineStatus is 1; e.g. with three users, empty slot 1
            // takes list.get(1).
            if (oldItem == null) {

                //刷新用户视图
                if (i < list.size() && avatarView != null) {
                    UserStatusManager.UserItem userItem = list.get(i);
                    String presentRL = userStatusManager.getLabelUrl(userItem.labelId);
                    avatarView.flushUserStatus(userItem, on && !isFastModeVideoEnabled(), presentRL);
                    if (userItem.onlineStatus == 1) {//推入流集合
                        streamIdList.add(userItem.streamId);
                    }
                }
                continue;
            }
            //不是自己
            if (avatarView.uid != myUid) {

                // The list shrank below this slot, so its stream is stopped and the tile cleared;
                // e.g. a list of two clears an occupied slot 2.
                if (i >= list.size()) { //停止  数据置空
                    playerPresenter.stopPull(avatarView.streamId);
                    avatarView.clearData();
                } else if (avatarView.uid != list.get(i).uid) {
                    // Another user now holds this position: the old stream, if any, is stopped and
                    // the tile cleared before the new user is shown.
                    long oldUid = oldItem == null ? 0 : oldItem.uid;//旧id
                    if (!TextUtils.isEmpty(avatarView.streamId)) {
                        playerPresenter.stopPull(avatarView.streamId);
                        avatarView.clearData();
                    }
                    UserStatusManager.UserItem newItem = list.get(i);//新条目

                    String presentRL = userStatusManager.getLabelUrl(newItem.labelId);
                    //刷新视图
                    if (avatarView != null) {
                        avatarView.flushUserStatus(newItem, on && !isFastModeVideoEnabled(), presentRL); //视图展示内容刷新
                        // The new user's stream is queued only when a listener exists, the old uid
                        // was non-zero and differs from the new one, and the new user's
                        // onlineStatus is 1.
                        if (listener != null && 0 != oldUid && oldUid != newItem.uid) {
                            if (newItem.onlineStatus == 1) {
                                avatarView.postDelayed(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                    }
                                }, 500L);
                                streamIdList.add(newItem.streamId); //推入
                            }

                        }
                    }
                }
            }
        }
        // All queued ids are pulled together 500 ms later; streamIdList is final so the delayed
        // runnable can capture it, and nothing is pulled if the container is null.
        if (groupContainer != null) {
            groupContainer.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44615, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Re-checked when the runnable runs, because the container may have been
                    // cleared during the delay.
                    if (groupContainer == null) {
                        return;
                    }
                    ComponentLogger.debug("MixGroupStudentsPlugin", "开始统一拉流");
                    for (String pullStreamId : streamIdList) {
                        if (listener != null) {
                            listener.handleRemoteStream(pullStreamId);
                        }
                    }
                }
            }, 500);
        }

    }

    /**
     * 极速视频流 开启
     */
    private boolean isFastModeVideoEnabled() {
        // As with the other guards, a supported redirect supplies the boolean instead of the
        // config lookup below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44595, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only when fastmodeStudentStream.video equals 1; the room, studentTplConf,
        // styleConfigDTO, fastmodeStudentStream and video must all be non-null.
        return this.teachingInitroom.studentTplConf.styleConfigDTO.fastmodeStudentStream.video.intValue() == 1;
    }

    /**
     * 获取 头像视图
     */
    public MixStudentAvatarView[] getAvatarViews() {
        // Returns the array itself, so callers see and can change the same slots; after onDestroy
        // this is null.
        return avatarViews;
    }

    /**
     * 寻找头像通过uid
     */
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarByUid(long uid) {
        // Generic return lets callers choose the avatar subtype; the cast is unchecked, so a wrong
        // choice fails only where the result is used.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 44596, new Class[]{Long.TYPE}, BaseAvatarView.class);
        if (result.isSupported) {
            return (AvatarView) result.result;
        }
        // Linear scan that returns the first tile with the same uid, or null when no tile matches.
        for (MixStudentAvatarView avatarView : getAvatarViews()) {
            if (uid == avatarView.uid) {
                return (AvatarView) avatarView;
            }
        }
        return null;
    }

    /**
     * 寻找头像通过streamId
     */
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarByStreamId(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44597, new Class[]{String.class}, BaseAvatarView.class);
        if (result.isSupported) {
            return (AvatarView) result.result;
        }
        for (MixStudentAvatarView avatarView : getAvatarViews()) {
            // TextUtils.equals treats two nulls as equal, so a null streamId returns the first
            // tile whose streamId is also null.
            if (TextUtils.equals(avatarView.streamId, streamId)) {
                return (AvatarView) avatarView;
            }
        }
        return null;
    }

    /**
     * 获取第i个用户的用户条目
     */
    public UserStatusManager.UserItem getUserItemAt(int i) {
        // Indexes outside 0 to avatarCount-1 throw ArrayIndexOutOfBoundsException, and an empty
        // tile yields null.
        return this.avatarViews[i].userItem;
    }

    /**
     * 观察直播房间
     */
    private void observeLiveRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44598, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //直播房间模型
        LivingRoomViewModel viewModel = LivingRoomViewModel.get((FragmentActivity) activity);

        //小组学生视频监听器
        playerPresenter.addListener(listenerKey, listener = new GroupStudentVideoListener(activity, playerPresenter, userStatusManager) {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             *创建头像视图
             */
            @Override
            public BaseVideoAvatarView createAvatarView() {
                return null;
            }

            //通过流id获取头像视图
            @Override
            public BaseVideoAvatarView getAvatarView(String streamId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44616, new Class[]{String.class}, BaseVideoAvatarView.class);
                if (result.isSupported) {
                    return (BaseVideoAvatarView) result.result;
                }
                // Returns null once onDestroy has cleared the array.
                if (MixGroupStudentsPlugin.this.avatarViews == null) {
                    return null;
                }
                MixStudentAvatarView[] avatarViews = MixGroupStudentsPlugin.this.avatarViews;
                for (MixStudentAvatarView avatarView : avatarViews) {
                    // streamId.equals means the argument must be non-null; the first tile holding
                    // that stream id wins.
                    if (streamId.equals(avatarView.streamId)) {
                        return avatarView;
                    }
                }
                return null;
            }

            /**
             * 是否可以拉流
             */
            @Override
            public boolean canPullStream(String streamId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44617, new Class[]{String.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                //可以通过流id 拉流的条件
                if (teachingInitroom.studentTplConf.memberDomain.memberShowType == 1) {
                    return false;
                }
                // A stream that is the current, enabled mic stream is pulled only in preview mode.
                RoomStreamEvent speakingStreamEvent = viewModel.micEvent.getValue();
                if (!TextUtils.isEmpty(streamId) && speakingStreamEvent != null && speakingStreamEvent.enabled && streamId.equals(speakingStreamEvent.streamId)) {
                    return PreviewModeStudentVideoListener.previewMode;
                }
                RoomStreamEvent linkingStreamEvent = viewModel.linkEvent.getValue();
                // Any other stream is pulled unless it is the enabled link stream, which is pulled
                // only in preview mode; e.g. with link stream "a" enabled and preview off, "a" is
                // refused and "b" is allowed.
                return TextUtils.isEmpty(streamId) || linkingStreamEvent == null || !linkingStreamEvent.enabled || !streamId.equals(linkingStreamEvent.streamId) || PreviewModeStudentVideoListener.previewMode;
            }

            /**
             * 学生状态还原
             */
            @Override
            public void onRestoreStudentState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44618, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The tiles are refreshed from the other-user list first, then the base class
                // handling runs.
                refreshOtherUsers();//刷新学生视图
                super.onRestoreStudentState();
            }

            /**
             * 用户加入刷新
             */
            @Override
            public void onUserJoinedRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44619, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshOtherUsers(); //刷新学生视图
                super.onUserJoinedRefresh();
            }

            /**
             * 用户列表 更新
             */
            @Override
            public void onUserListUpdated() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44620, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A user-list change takes the heavier path, which reconciles tiles and pulls
                // streams, unlike the join and restore callbacks that only refresh tiles.
                refreshGroupStreams();
                super.onUserListUpdated();
            }

            /**
             * 获取极速模式学生配置
             */
            @Override
            public StyleConfigDTO.FastmodeStudentStreamDTO getFastModeStudentConfig() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44621, new Class[0], StyleConfigDTO.FastmodeStudentStreamDTO.class);
                if (result.isSupported) {
                    return (StyleConfigDTO.FastmodeStudentStreamDTO) result.result;
                }
                // Hands the room's fast-mode student stream settings to the listener; the same
                // config object decides isFastModeVideoEnabled.
                return teachingInitroom.studentTplConf.styleConfigDTO.fastmodeStudentStream;
            }

            /**
             * 获取播放器模式
             */
            @Override
            public PlayerMode getPlayerMode() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44622, new Class[0], PlayerMode.class);
                if (result.isSupported) {
                    return (PlayerMode) result.result;
                }
                // The player mode comes from the factory supplied by the subclass.
                return hxStudentProvider.getVideoPlayer();
            }
        });

        //链接事件处理器
        LinkHandler linkHandler = new LinkHandler();

        //连麦事件 的 订阅者
        viewModel.linkEvent.observe((FragmentActivity) activity, streamObserver = new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 44624, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The raw Observer gives an Object, cast to RoomStreamEvent; a value of another
                // type would throw ClassCastException.
                onEvent((RoomStreamEvent) o);
            }

            public void onEvent(RoomStreamEvent roomStreamEvent) {
                if (PatchProxy.proxy(new Object[]{roomStreamEvent}, this, changeQuickRedirect, false, 44623, new Class[]{RoomStreamEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The link event runs through the same enable/disable handling as the mic event
                // registered below.
                linkHandler.handleLinkChange(roomStreamEvent);
            }
        });

        //多连接事件 的 订阅者
        viewModel.multiLinkEvent.observe((FragmentActivity) activity, linkObserver = event -> onLiveRoomChanged(linkHandler, event));

        //麦克风 事件 订阅者
        viewModel.micEvent.observe((FragmentActivity) activity, micObserver = new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 44626, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onEvent((RoomStreamEvent) o);
            }

            public void onEvent(RoomStreamEvent roomStreamEvent) {
                if (PatchProxy.proxy(new Object[]{roomStreamEvent}, this, changeQuickRedirect, false, 44625, new Class[]{RoomStreamEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Mic events share handleLinkChange with link events.
                linkHandler.handleLinkChange(roomStreamEvent);
            }
        });

        //个人发言 事件的 订阅者
        viewModel.personalSpeechEvent.observe((FragmentActivity) activity, speechObserver = new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 44628, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onEvent((RoomStreamEvent) o);
            }

            public void onEvent(RoomStreamEvent roomStreamEvent) {
                if (PatchProxy.proxy(new Object[]{roomStreamEvent}, this, changeQuickRedirect, false, 44627, new Class[]{RoomStreamEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Personal-speech events switch every tile at once rather than one tile.
                linkHandler.handlePersonalSpeech(roomStreamEvent);
            }
        });
    }

    //链接事件处理器
    private class LinkHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 处理连接更改
         * @param roomStreamEvent 房间流事件
         */
        void handleLinkChange(RoomStreamEvent roomStreamEvent) {
            // Enable marks the matching tile and records its index in micingIndex; disable
            // restores only the tile at micingIndex and then resets it to -1.
            if (PatchProxy.proxy(new Object[]{roomStreamEvent}, this, changeQuickRedirect, false, 44612, new Class[]{RoomStreamEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (roomStreamEvent == null) {
                return;
            }
            //上麦
            if (roomStreamEvent.enabled) {
                // Sets micingIndex only when a tile holds this stream id; otherwise the previous
                // index is kept.
                markMicingStream(roomStreamEvent.streamId); //根据流id开麦
                // When the event is for the current user's own stream, remote video is turned off
                // and isLessonActive is set; the user's own streamId must be non-null here.
                if (userStatusManager.getOwnUserInfo().streamId.equals(roomStreamEvent.streamId)) {
                    playerPresenter.setRemoteVideoEnabled(false);
                    MvpController.isLessonActive = true;
                }
            } else {
                //下麦
                MvpController.isLessonActive = false;

                // Restores only when the stream belongs to a known user and a tile was marked;
                // e.g. after a tile at index 2 was marked, a disable event restores tile 2.
                if (hasUserStream(roomStreamEvent.streamId) && micingIndex >= 0) {
                    SurfaceView surfaceView = playerPresenter.getStreamViews().get(roomStreamEvent.streamId);
                    UserStatusManager.UserItem userItem = userStatusManager.getUserItemByStreamid(roomStreamEvent.streamId);//用户条目
                    // The tile leaves the mic state, takes the user's data again and gets the
                    // player's surface for that stream back.
                    avatarViews[micingIndex].setMicingStatus(0);//开麦取消
                    avatarViews[micingIndex].setData(userItem); //设置数据
                    avatarViews[micingIndex].addSurfaceView(surfaceView); //加入surfaceView
                    // While the animation service is shown, the returned surface is kept hidden.
                    if (isAnimating() && null != surfaceView) {
                        surfaceView.setVisibility(View.GONE);
                    }

                    //根据状态改变状态
                    if (roomStreamEvent.avatarStatus == null) {
                        // An event without avatarStatus shows the tile without video; otherwise
                        // the event's status must be a MixStudentAvatarView.AvatarStatus or the
                        // cast throws.
                        avatarViews[micingIndex].changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                    } else {
                        avatarViews[micingIndex].changeStatus((MixStudentAvatarView.AvatarStatus) roomStreamEvent.avatarStatus);
                    }

                    HxGroupStudentsService hxGroupService = ComponentServices.ServiceLocator.getInstance().get(HxGroupStudentsService.class);
                    // Each later check can override the status set above; layout type 1 forces
                    // NO_VIDEO.
                    if (hxGroupService != null && hxGroupService.getLayoutType() == 1) {
                        avatarViews[micingIndex].changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                    }

                    // With mic enabled and fast-mode video off, the tile shows no video and its
                    // surface is removed, whatever the earlier steps set.
                    if (LivingRoomViewModel.get((FragmentActivity) context).micEnabled.getValue() && !isFastModeVideoEnabled()) {
                        avatarViews[micingIndex].changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                        avatarViews[micingIndex].removeSurfaceView();
                    }
                }

                // Reset so a second disable event does not restore the same tile twice.
                micingIndex = -1;

            }
        }

        /**
         * 处理多连接
         */
        void handleMultiLink(RoomStreamEvent roomStreamEvent) {
            // Unlike handleLinkChange, this never touches micingIndex: enable marks only the first
            // tile holding the stream, while disable restores every tile holding it.
            if (PatchProxy.proxy(new Object[]{roomStreamEvent}, this, changeQuickRedirect, false, 44613, new Class[]{RoomStreamEvent.class}, Void.TYPE).isSupported) {
                return;
            }

            if (roomStreamEvent == null) {
                return;
            }
            //上麦
            if (roomStreamEvent.enabled) {

                // An empty stream id cannot match any tile, so enable stops here.
                if (TextUtils.isEmpty(roomStreamEvent.streamId)) {
                    return;
                }
                for (int avatarerIndex = 0; avatarerIndex < avatarViews.length; avatarerIndex++) {

                    MixStudentAvatarView avatarView = avatarViews[avatarerIndex];

                    //判断是否是头像占位的流id
                    if (roomStreamEvent.streamId.equals(avatarView.streamId)) {
                        ComponentLogger.debug("MixGroupStudentsPlugin", "handleMultiLink:" + "第" + avatarerIndex + "个学生上麦，streamId=" + roomStreamEvent.streamId);

                        avatarView.setMicingStatus(1);
                        return;
                    }
                }
            } else {
                // Streams not in the user list are ignored on disable.
                if (!hasUserStream(roomStreamEvent.streamId)) {
                    return;
                }

                if (avatarViews == null || avatarViews.length == 0) {
                    return;
                }

                for (int avatarerIndex = 0; avatarerIndex < avatarViews.length; avatarerIndex++) {

                    // No early return here, so every tile with this stream id is restored.
                    if (roomStreamEvent.streamId.equals(avatarViews[avatarerIndex].streamId)) {
                        ComponentLogger.debug("MixGroupStudentsPlugin", "handleMultiLink:" + "第" + avatarerIndex + "个学生下麦，streamId=" + roomStreamEvent.streamId);
                        SurfaceView surfaceView = playerPresenter.getStreamViews().get(roomStreamEvent.streamId);
                        UserStatusManager.UserItem userItem = userStatusManager.getUserItemByStreamid(roomStreamEvent.streamId);
                        avatarViews[avatarerIndex].setMicingStatus(0);
                        avatarViews[avatarerIndex].setData(userItem);
                        avatarViews[avatarerIndex].addSurfaceView(surfaceView); //添加surfaceView
                        if (isAnimating() && null != surfaceView) {
                            surfaceView.setVisibility(View.GONE);
                        }
                        if (roomStreamEvent.avatarStatus == null) {
                            avatarViews[avatarerIndex].changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                        } else {
                            avatarViews[avatarerIndex].changeStatus((MixStudentAvatarView.AvatarStatus) roomStreamEvent.avatarStatus);
                        }

                        HxGroupStudentsService hxGroupService =
                                ComponentServices.ServiceLocator.getInstance().get(HxGroupStudentsService.class);
                        if (hxGroupService != null && hxGroupService.getLayoutType() == 1) {
                            avatarViews[avatarerIndex].changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                        }

                        // Failures in the mic check or the fast-mode lookup, such as a null
                        // micEnabled value, are printed and do not stop the loop.
                        try {
                            if (LivingRoomViewModel.get((FragmentActivity) context).micEnabled.getValue() && !isFastModeVideoEnabled()) {
                                avatarViews[avatarerIndex].changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                                avatarViews[avatarerIndex].removeSurfaceView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * 处理个人发言
         */
        void handlePersonalSpeech(RoomStreamEvent roomStreamEvent) {
            // Enable flags every tile as in personal display and drops video from showing tiles;
            // disable puts every tile back to MAIN, applies the layout and fast-mode overrides,
            // then refreshes the tiles.
            if (PatchProxy.proxy(new Object[]{roomStreamEvent}, this, changeQuickRedirect, false, 44614, new Class[]{RoomStreamEvent.class}, Void.TYPE).isSupported) {
                return;
            }

            if (roomStreamEvent == null) {
                return;
            }

            // Returns once onDestroy has cleared the tile array.
            if (avatarViews == null) {
                return;
            }

            //开始
            if (roomStreamEvent.enabled) {
                ComponentLogger.debug("MixGroupStudentsPlugin", "handlePersonalSpeech: 上台");

                for (MixStudentAvatarView avatarView : avatarViews) {
                    // Only tiles that report isShowing switch to NO_VIDEO, but every tile gets the
                    // isPersonalShowing flag.
                    if (avatarView.isShowing()) { //是否展示
                        avatarView.changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                    }
                    avatarView.isPersonalShowing = true;
                }

                //发言结束还原
            } else {
                ComponentLogger.debug("MixGroupStudentsPlugin", "handlePersonalSpeech: 结束");
                for (MixStudentAvatarView avatarView : avatarViews) {
                    // Each tile is restored in its own try, so an exception on one tile does not
                    // keep the rest in the speech state.
                    try {
                        avatarView.isPersonalShowing = false;
                        avatarView.changeStatus(MixStudentAvatarView.AvatarStatus.MAIN);
                        // The player's surface for this tile's stream is made visible again when
                        // one exists.
                        SurfaceView surfaceView = playerPresenter.getStreamViews().get(avatarView.streamId);
                        if (null != surfaceView) {
                            surfaceView.setVisibility(View.VISIBLE);
                        }

                        HxGroupStudentsService hxGroupService =
                                ComponentServices.ServiceLocator.getInstance().get(HxGroupStudentsService.class);
                        // As in the other handlers, layout type 1 keeps the tile without video
                        // even after restore.
                        if (hxGroupService != null && hxGroupService.getLayoutType() == 1) {
                            ComponentLogger.debug("MixGroupStudentsPlugin", "handlePersonalSpeech: 结束， 配置模版为头像");
                            avatarView.changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                        }

                        try {
                            if (LivingRoomViewModel.get((FragmentActivity) context).micEnabled.getValue() && !isFastModeVideoEnabled()) {
                                ComponentLogger.debug("MixGroupStudentsPlugin", "handlePersonalSpeech: 结束， 极速模式移除视频流");
                                avatarView.changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                                avatarView.removeSurfaceView();
                            }
                        } catch (Exception e) {
                            ComponentLogger.debug("MixGroupStudentsPlugin", "handlePersonalSpeech: 结束， 极速模式移除视频流 异常");
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        ComponentLogger.debug("MixGroupStudentsPlugin", "handlePersonalSpeech: 结束， 恢复主视图 异常");
                        e.printStackTrace();
                    }
                }

                // Runs once after the loop, refilling every slot from the other-user list.
                refreshOtherUsers();
            }
        }
    }

    /**
     * 当直播房间改变时，订阅时的实现
     */
    private void onLiveRoomChanged(LinkHandler linkHandler, RoomStreamEvent roomStreamEvent) {
        // Multi-link events for the current user's own stream are only logged; events for other
        // streams go to handleMultiLink.
        if (PatchProxy.proxy(new Object[]{linkHandler, roomStreamEvent}, this, changeQuickRedirect, false, 44605, new Class[]{LinkHandler.class, RoomStreamEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // Exceptions are logged, not thrown, so one bad event does not escape the observer.
        try {
            if (null != roomStreamEvent && null != userStatusManager) {

                if (TextUtils.equals(userStatusManager.getOwnUserInfo().streamId, roomStreamEvent.streamId)) {
                    ComponentLogger.debug("MixGroupStudentsPlugin", "MixGroupStudentsPlugin onChanged myself:"
                            + "streamId=" + roomStreamEvent.streamId);
                } else {

                    ComponentLogger.debug("MixGroupStudentsPlugin", "MixGroupStudentsPlugin onChanged other:"
                            + "streamId=" + roomStreamEvent.streamId);
                    linkHandler.handleMultiLink(roomStreamEvent); //处理多链接
                }
            }
        } catch (Exception e) {
            ComponentLogger.error("MixGroupStudentsPlugin", "MixGroupStudentsPlugin error:" + e);
        }
    }

    /**
     * 判断是否正在动画
     */
    private boolean isAnimating() {
        // True only when an AnimationService is registered and reports isShown.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44599, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //动画 服务
        AnimationService animationService = ComponentServices.ServiceLocator.getInstance().get(AnimationService.class);
        return animationService != null && animationService.isShown();
    }

    /**
     * 是否有用户流
     * @param streamId 流id
     */
    private boolean hasUserStream(String streamId) {
        // Returns false for an empty id, otherwise scans getUserList for the first item with the
        // same streamId.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44600, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        List<UserStatusManager.UserItem> userList = userStatusManager.getUserList();//用户信息列表
        for (UserStatusManager.UserItem userItem : userList) {
            if (streamId.equals(userItem.streamId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 标记流 开麦
     */
    private void markMicingStream(String streamId) {
        // Stops at the first matching tile, sets it to the mic state and stores its index for
        // handleLinkChange; with no match, micingIndex keeps its old value.
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44601, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(streamId)) {
            return;
        }

        for (int avatarerIndex = 0; avatarerIndex < avatarViews.length; avatarerIndex++) {
            MixStudentAvatarView avatarView = avatarViews[avatarerIndex];
            if (streamId.equals(avatarView.streamId)) {
                avatarView.setMicingStatus(1);
                micingIndex = avatarerIndex;
                break;
            }
        }
    }

    /**
     * 生命周期 销毁时
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        // After super runs, the tile array and collaborators are dropped; refreshOtherUsers,
        // refreshGroupStreams, handlePersonalSpeech and the listener's getAvatarView check for
        // these nulls and return early.
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 44602, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        this.avatarViews = null;
        this.context = null;
        this.hxStudentProvider = null;
        this.userStatusManager = null;
    }

    /**
     * 通过流id 开启拉流
     * @param streamId  流id
     */
    public void pullStream(String streamId) {
        // Delegates to the listener's normal pull and does nothing while listener is null, i.e.
        // before observeLiveRoom has run.
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44604, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.pullStreamNormally(streamId);
        }
    }
}
