/*
 * Builds and runs the live-room screen layout around a video stream. It looks up the stream,
 * full-stream, teacher-icon and chat-room containers under the root view, sizes them through
 * SplitScreenHelper, and fills them with the materials, teacher-icon and chat-room fragments. The
 * landscape flag of the layout config, fixed at construction, picks one of two modes. Split mode
 * puts a teacher column and chat beside the stream and can toggle to a full-stream view; the other
 * mode shows chat in a floating overlay on the activity content. Size listeners, stream-size
 * reports and toggle clicks all re-run one layout pass, which also records streamTopMargin for the
 * host callback, and onDestroy stops the status poller and removes what was added.
 */
package com.dradenor.yike.screen.plugin.videoui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.CourseConsultConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.side.FocusTeacherInfo;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.LiveRelativelayout;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.syronix.airclass.live.plugin.chatroom.common.model.ChatRoomHost;
import com.syronix.airclass.live.plugin.chatroom.common.model.ChatRoomParams;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;
import com.syronix.airclass.live.plugin.voicedanmu.model.DanmuMessage;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.screen.plugin.video.LessonPlayInfo;
import com.dradenor.yike.screen.plugin.video.callback.PlayerCallback;
import com.dradenor.yike.screen.plugin.video.helper.StatusPoller;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;
import com.dradenor.yike.screen.plugin.video.view.MaterialsFragment;
import com.dradenor.yike.screen.plugin.video.view.TeacherIconFragment;
import com.dradenor.yike.screen.plugin.videoui.model.ChatRoomCallback;
import com.dradenor.yike.screen.plugin.videoui.model.VideoLayoutParams;
import com.dradenor.yike.screen.plugin.videoui.splitscreen.SplitScreenHelper;
import com.dradenor.yike.screen.praise.ChatRoomCloseTask;
import com.dradenor.yike.screen.praise.TaskRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A plugin presenter bound to one activity and one root view. It owns the fragments and the
 * overlay it adds, and removes them in onDestroy. Most methods first call PatchProxy.proxy; when
 * the result reports itself as supported, the method returns that result instead of running its
 * own body.
 */
public class ScreenLiveUiPlugin extends BasePluginPresenter {
    /**
     * Passed to every PatchProxy.proxy call in this class; each anonymous listener below declares
     * its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only by the stream container's hierarchy listener.
     */
    private final static Logger logger = new Logger("ScreenLiveUiPlugin",
            true);
    /**
     * Source of the fragment manager and of the content frame that holds the floating chat.
     */
    private LiveBaseActivity activity;
    private ViewGroup rootView;

    /**
     * Set only by addFloatingChatView, so it stays null in split mode; onDestroy checks it before
     * removing the overlay.
     */
    private ViewGroup contentView;
    private ViewGroup floatingChatView;

    /**
     * Cast to LiveRelativelayout when size listeners are attached, so the root layout must provide
     * that type under this id.
     */
    private RelativeLayout videoLayout;
    private RelativeLayout streamLayout, fullStreamLayout;
    /**
     * Hosts the teacher-icon fragment and is also handed out as the mic member parent.
     */
    private FrameLayout teacherIconLayout;
    /**
     * Its visibility is the single flag isChatRoomVisible reads to decide whether the teacher and
     * chat columns are laid out.
     */
    private FrameLayout chatRoomLayout;

    /**
     * Its landscape flag selects the mode for the whole lifetime. Its heightRatio and widthRatio
     * are replaced by setVideoSize when the stream reports its real size.
     */
    private VideoLayoutParams splitScreenConfig;

    private MaterialsFragment materialsFragment;
    private TeacherIconFragment teacherIconFragment;
    private ChatRoomFragment chatRoomFragment;

    private ScreenVideoPlayerPlugin videoPlayerPlugin;

    /**
     * Null until setDanmuPlugin is called; chat danmu are dropped until then.
     */
    private DanmuChatPlugin danmuPlugin;

    /**
     * Defaults to 0 and is served to the chat fragment through its host.
     */
    private int shutupStatus;

    private VideoUiState roomData;
    private ChatRoomCallback pluginCallback;

    /**
     * -1 until a layout pass runs, and again whenever the helper reports a video width of -1.
     */
    private int streamTopMargin = -1;

    /**
     * Read by the chat host and by setMediaViewEnabled to decide whether taps on the video close
     * through the callback.
     */
    private boolean mediaViewEnabled = true;


    /**
     * Order matters. The config is built first because the landscape check and every layout pass
     * read it. Views are looked up before any layout pass, and the player is created only after
     * the containers are sized. The status poller starts last because it is given the player
     * plugin.
     */
    public ScreenLiveUiPlugin(LiveBaseActivity activity, ViewGroup root,
                              VideoUiState roomData, PlayerCallback callback,
                              ChatRoomCallback pluginCallback) {
        super(activity);
        this.rootView = root;
        this.activity = activity;
        this.pluginCallback = pluginCallback;
        this.roomData = roomData;

        initSplitScreenConfig();

        initViews();
        // In split mode the first pass uses the ratio from the config; the side columns have just
        // been made visible, so the teacher column is sized too.
        if (splitScreenConfig.landscape) {
            showSplitScreenLayout();
            applySplitScreenLayout(isChatRoomVisible(), splitScreenConfig
                            .heightRatio,
                    splitScreenConfig.widthRatio);
            bindTeacherIconListener();
        } else {
            initNonSplitScreen();
            // Non-split mode always lays out for a fixed 16 by 9 ratio, here and in its size
            // listener.
            applySplitScreenLayout(isChatRoomVisible(), 16, 9);
        }

        initVideoPlayer(callback);
        // Starts with taps on the video routed to the host's close action.
        setMediaViewEnabled(true);
        StatusPoller.getInstance().start(this.activity, videoPlayerPlugin);
    }

    private void initSplitScreenConfig() {
        // Derives the layout config from the clarity index and the video width and height held in
        // roomData. It must run before anything reads splitScreenConfig.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52036,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        splitScreenConfig = new VideoLayoutParams(roomData.clarityIndex,
                roomData.videoWidth, roomData.videoHeight);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52037,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each container is found under rootView by resource id. Later layout and fragment code
        // uses these fields without null checks.
        videoLayout = rootView.findViewById(2131365342);
        fullStreamLayout = rootView.findViewById(2131365344);
        streamLayout = rootView.findViewById(2131364221);
        teacherIconLayout = rootView.findViewById(2131363324);
        chatRoomLayout = rootView.findViewById(2131363323);
        // Logs every child added to or removed from the stream container, to trace which views
        // enter the courseware area; events with a null child are not logged.
        streamLayout.setOnHierarchyChangeListener(
				new ViewGroup.OnHierarchyChangeListener() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onChildViewAdded(View view, View view1) {
				if (PatchProxy.proxy(new Object[]{view,
						view1}, this, changeQuickRedirect, false, 52062,
						new Class[]{View.class, View.class},
						Void.TYPE).isSupported) {
					return;
				}
				if (view1 != null)
					logger.e("videoStreamLay", "Add, parent View: "
							+ view.getClass().getName() + ", child View:" +
							view1.getClass().getName());
			}

			@Override
			public void onChildViewRemoved(View view, View view1) {
				if (PatchProxy.proxy(new Object[]{view, view1},
						this,
						changeQuickRedirect, false, 52063, new Class[]{View.class, View.class},
						Void.TYPE).isSupported) {
					return;
				}
				if (view1 != null)
					logger.e("videoStreamLay", "Remove, parent " +
							"View: "
							+ view.getClass().getName() + ", child View:" +
							view1.getClass().getName());
			}

		});
    }

    private void initNonSplitScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52038,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hiding the side containers makes isChatRoomVisible report false, so layout passes in
        // this mode skip sizing the teacher and chat columns.
        teacherIconLayout.setVisibility(View.GONE);
        chatRoomLayout.setVisibility(View.GONE);
        // In this mode the chat fragment lives in the floating overlay instead of chatRoomLayout.
        addFloatingChatView();
        ((LiveRelativelayout) videoLayout).setSizeChangedListener(
				new LiveRelativelayout.OnSizeChangedListener() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				if (PatchProxy.proxy(new Object[]{
								new Integer(w), new Integer(h),
								new Integer(oldw), new Integer(oldh)},
						this, changeQuickRedirect, false, 52064,
						new Class[]{int.class, int.class, int.class,
								int.class}, Void.TYPE).isSupported) {
					return;
				}
				LegacyLogger.logError("setSplitScreen  onSizeChange ");
				// Re-runs the 16 by 9 layout on every size change of videoLayout, then reports
				// streamTopMargin. The order matters because onStateChanged receives the value the
				// pass has just computed.
				applySplitScreenLayout(isChatRoomVisible(), 16, 9);
				pluginCallback.onStateChanged(streamTopMargin);
			}

		});
    }

    private void showSplitScreenLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52039,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Showing both side containers makes isChatRoomVisible true, so the constructor's first
        // pass sizes the teacher and chat columns.
        teacherIconLayout.setVisibility(View.VISIBLE);
        chatRoomLayout.setVisibility(View.VISIBLE);
        ((LiveRelativelayout) videoLayout).setSizeChangedListener(
				new LiveRelativelayout.OnSizeChangedListener() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {
				if (PatchProxy.proxy(new Object[]{
								new Integer(w), new Integer(h),
								new Integer(oldw), new Integer(oldh)},
						this, changeQuickRedirect, false, 52065,
						new Class[]{int.class, int.class, int.class,
								int.class}, Void.TYPE).isSupported) {
					return;
				}
				LegacyLogger.logError("setSplitScreen  onSizeChange ");
				// Unlike the non-split listener, this one reads the ratio stored in
				// splitScreenConfig, which onVideoSizeChanged may have replaced with the stream's
				// reported size.
				applySplitScreenLayout(isChatRoomVisible(), splitScreenConfig
						.heightRatio, splitScreenConfig.widthRatio);
				pluginCallback.onStateChanged(streamTopMargin);
			}

		});
        // The chat fragment is added into chatRoomLayout here; the non-split path puts it in the
        // floating overlay instead.
        showChatRoom();
    }

    /**
     * 居中显示视频流;
     */
    private void applySplitScreenLayout(boolean isTeacherVisible, int videoWidth, int videoHeight) {
        if (PatchProxy.proxy(new Object[]{
                        new Byte(isTeacherVisible ? (byte) 1 : (byte) 0),
                        new Integer(videoWidth), new Integer(videoHeight)},
                this, changeQuickRedirect, false, 52040,
                new Class[]{boolean.class, int.class, int.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        LegacyLogger.logError("setSplitScreen  splitScreen videoWidth="
                + videoWidth + "videoHeight= " +
                videoHeight);
        // SplitScreenHelper turns the visibility flag, the two ratio values and the config's width
        // and height into pixel sizes. Any stream or full-stream size it returns as -1 becomes
        // MATCH_PARENT below.
        SplitScreenHelper.AvatarProperty avatarProperty = SplitScreenHelper
				.computeAvatarProperty(isTeacherVisible, videoWidth,
						videoHeight, splitScreenConfig.width, splitScreenConfig.height);
        // Video width plus half of the screen width left over after the video and teacher column.
        // Example: screen 1920, video 1200, teacher 400 gives 1200 + (1920 - 1600) / 2 = 1360. A
        // video width of -1 keeps the value at -1.
        streamTopMargin = avatarProperty.videoWidth == -1 ? -1 : (int) (avatarProperty.videoWidth + (DensityUtil
				.getScreenWidth() - (avatarProperty.videoWidth + avatarProperty.teacherWidth)) / 2f);
        RelativeLayout.LayoutParams streamLayParams = (RelativeLayout
        		.LayoutParams) streamLayout.getLayoutParams();
        // A container that has no layout params yet gets MATCH_PARENT params, so the sizes set
        // below always have an object to land on.
        if (streamLayParams == null) {
            streamLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // Width comes from the helper's videoWidth and height from its leftOffset, each falling
        // back to MATCH_PARENT on -1. The stream is then centred in its parent.
        streamLayParams.width = avatarProperty.videoWidth == -1 ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) avatarProperty.videoWidth;
        streamLayParams.height = avatarProperty.leftOffset == -1 ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) avatarProperty.leftOffset;
        streamLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LegacyLogger.logError("setSplitScreen   splitScreen streamLayParams" +
				".width="
                + streamLayParams.width + "streamLayParams.height= " +
                streamLayParams.height);
        streamLayout.setLayoutParams(streamLayParams);

        RelativeLayout.LayoutParams fullstreamLayParams =
                (RelativeLayout.LayoutParams) fullStreamLayout.getLayoutParams();
        if (fullstreamLayParams == null) {
            fullstreamLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // The full-stream area takes totalWidth by topOffset with the same -1 fallback and is also
        // centred. getFullStreamRight later reads the resulting right edge.
        fullstreamLayParams.width = avatarProperty.totalWidth == -1 ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) avatarProperty.totalWidth;
        fullstreamLayParams.height = avatarProperty.topOffset == -1 ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) avatarProperty.topOffset;
        fullstreamLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LegacyLogger.logError("setSplitScreen  splitScreen fullStreamLayParams" +
						".width="
                + fullstreamLayParams.width + "fullStreamLayParams.height= " +
                fullstreamLayParams.height);
        fullStreamLayout.setLayoutParams(fullstreamLayParams);

        // With no teacher column, the icon and chat params are left as they were. Callers pass
        // false only when chatRoomLayout is hidden.
        if (!isTeacherVisible) {
            return;
        }
        RelativeLayout.LayoutParams teacherIconParams =
                (RelativeLayout.LayoutParams) teacherIconLayout.getLayoutParams();
        if (teacherIconParams == null) {
            teacherIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The teacher icon takes the helper's column width and height and lines up with the
        // stream's top edge.
        teacherIconParams.width = (int) avatarProperty.teacherWidth;
        teacherIconParams.height = (int) avatarProperty.teacherHeight;
        teacherIconParams.addRule(RelativeLayout.ALIGN_TOP, streamLayout.getId());
        LegacyLogger.logError("setSplitScreen  splitScreen teacherIconParams" +
						".width="
                + teacherIconParams.width + "teacherIconParams.height= " +
                teacherIconParams.height);
        teacherIconLayout.setLayoutParams(teacherIconParams);

        RelativeLayout.LayoutParams chatRoomParams =
                (RelativeLayout.LayoutParams) chatRoomLayout.getLayoutParams();
        if (chatRoomParams == null) {
            chatRoomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // The chat container shares the teacher column's width, fills the height and is aligned
        // with the stream's bottom edge.
        chatRoomParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        chatRoomParams.width = (int) avatarProperty.teacherWidth;
        chatRoomParams.addRule(RelativeLayout.ALIGN_BOTTOM, streamLayout.getId());
        chatRoomLayout.setLayoutParams(chatRoomParams);
        LegacyLogger.logError("setSplitScreen  splitScreen chatRoomParams" +
						".width="
                + chatRoomParams.width + "chatRoomParams.height= " + chatRoomParams.height);
    }

    public void bindTeacherIconListener() {
        // The constructor calls this only in split mode.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52041,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        teacherIconLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
            }
        });
    }

    private boolean isChatRoomVisible() {
        // Split-screen state is read from chatRoomLayout's visibility alone: VISIBLE means the
        // teacher and chat columns are shown, and a null container counts as hidden.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52042,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return chatRoomLayout != null && chatRoomLayout.getVisibility()
                == View.VISIBLE;
    }

    public RelativeLayout getVideoLayout() {
        return videoLayout;
    }

    public RelativeLayout getFullStreamLayout() {
        return fullStreamLayout;
    }

    public int getFullStreamRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52043,
                new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // getRight is measured in the parent's coordinates and is 0 until the container has been
        // laid out.
        return fullStreamLayout.getRight();
    }

    public void initVideoPlayer(PlayerCallback playCallback) {
        if (PatchProxy.proxy(new Object[]{playCallback},
                this, changeQuickRedirect, false, 52044,
                new Class[]{PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both fragments are added in one transaction, which is committed only after the player
        // plugin is built. The plugin therefore receives fragment instances that are not yet
        // attached.
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();

        teacherIconFragment = TeacherIconFragment.newInstance();
        transaction.add(2131363324, teacherIconFragment,
                "TeacherIconFragment");

        materialsFragment = MaterialsFragment.newInstance();
        transaction.add(2131364221, materialsFragment,
                "MaterialsFragment");

        // LessonPlayInfo is filled field by field from roomData. These pairs are all the player
        // learns about the lesson, so renaming or reordering either side changes what it receives.
        LessonPlayInfo info = new LessonPlayInfo();
        info.liveStatus = roomData.mode;
        info.courseId = roomData.startTime;
        info.lessonId = roomData.endTime;
        info.playInfo = roomData.plugin;
        info.sourceType = roomData.clarityIndex;
        info.clarityCdnList = roomData.clarityCdnList;
        info.bufferTime = roomData.orientation;
        info.cdnIndex = roomData.videoWidth;
        info.defaultClarity = roomData.videoHeight;

        // The player plugin gets both fragments, the activity, the play info, the caller's
        // callback and this plugin.
        videoPlayerPlugin = new ScreenVideoPlayerPlugin(materialsFragment,
                teacherIconFragment, activity,
                info, playCallback, this);

        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, at the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public ScreenVideoPlayerPlugin getVideoPlayerPlugin() {
        return videoPlayerPlugin;
    }

    public ChatRoomFragment getChatRoomFragment() {
        return chatRoomFragment;
    }

    public void showChatRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52045,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new chat fragment is built on every call and replaces the reference held in
        // chatRoomFragment.
        initChatRoomFragment();
        activity.getSupportFragmentManager().beginTransaction().add(2131363323, chatRoomFragment)
        		.commitAllowingStateLoss();
    }

    public void addFloatingChatView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52046,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The overlay is attached to the activity's content frame, above rootView, with layout
        // params supplied by the host callback.
        contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        floatingChatView = (ViewGroup) LayoutInflater.from(activity).inflate(2131559274, null);
        contentView.removeView(floatingChatView);
        contentView.addView(floatingChatView, pluginCallback.getFloatChatLayoutParams());
        // The overlay is attached first so the fragment manager can find the chat container inside
        // it among the activity's views.
        initChatRoomFragment();
        activity.getSupportFragmentManager().beginTransaction().add(2131363326, chatRoomFragment)
        		.commitAllowingStateLoss();

        floatingChatView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v},
                        this, changeQuickRedirect, false, 52066, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // A tap anywhere on the overlay hides both the overlay and the chat fragment.
                hideChatRoom();
            }
        });
        // The overlay starts hidden; onSplitToggleClick and setFloatVisible show it.
        floatingChatView.setVisibility(View.GONE);
    }

    private void initChatRoomFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52047,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Lessonstatus.NodeData bean = new Lessonstatus.NodeData();
        bean.isNode = roomData.seekPosition;
        bean.nodeId = roomData.playPosition;
        bean.nodeName = roomData.title;
        // ChatRoomParams takes roomData values by position, ending with a constant 1, so the
        // argument order must match its constructor. The node data built just above is passed in
        // the middle of the list.
        chatRoomFragment = ChatRoomFragment
                .newInstance(new ChatRoomParams(
						activity, roomData.endTime, roomData.startTime, roomData.plugin,
                        roomData.lastPosition, roomData.serverWidth,
                        roomData.duration, roomData.errorCode, roomData.bufferState,
                        roomData.urlList, roomData.streamUrl, bean, roomData.state, roomData.lessonType,
                        roomData.retryCount, roomData.bufferedPosition, roomData.startPosition, roomData
                        .totalDuration,
                        1));
        // The host answers the chat fragment's queries from this plugin's current fields. Later
        // changes to mediaViewEnabled, shutupStatus and danmuPlugin are therefore seen without
        // rebuilding the fragment.
        chatRoomFragment.setChatRoomHost(new ChatRoomHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void showAndHide() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52067, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The chat's toggle closes through the host callback, the same action as a tap on
                // the video.
                pluginCallback.onClose();
            }

            @Override
            public boolean mediaViewIsEnabled() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52068, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return mediaViewEnabled;
            }

            @Override
            public int getShutupStatus() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52069, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return shutupStatus;
            }

            @Override
            public void hideController() {
            }

            @Override
            public Courselessoncontent.ScorePrivilegeInfo getScorePrivilegeInfo() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52070, new Class[0], Courselessoncontent.ScorePrivilegeInfo.class);
                if (result.isSupported) {
                    return (Courselessoncontent.ScorePrivilegeInfo) result.result;
                }
                // Served straight from roomData on each call.
                return roomData.scorePrivilege;
            }

            @Override
            public ArrayList<String> getHotWords() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52071, new Class[0], ArrayList.class);
                if (result.isSupported) {
                    return (ArrayList) result.result;
                }
                return roomData.urlList;
            }

            @Override
            public int getFocusSwitch() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52072, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Looked up on each call from ClassSwitchHelper, keyed by the two roomData values
                // and FOCUSSWITCH.
                return ClassSwitchHelper.getSwitchValue(roomData.startTime,
						roomData.endTime, SwitchKey.FOCUSSWITCH);
            }

            @Override
            public FocusTeacherInfo getFocusTeacherInfo() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52073, new Class[0], FocusTeacherInfo.class);
                if (result.isSupported) {
                    return (FocusTeacherInfo) result.result;
                }
                // Each call builds a new FocusTeacherInfo by copying six teacher fields from this
                // room's class info provider, so the chat gets the provider's current values.
                FocusTeacherInfo bean = new FocusTeacherInfo();
                ClassRoomData.ClassInfoProvider classInfoProvider = ClassRoomData.ClassInfoProvider.
                        getInstance(roomData.startTime, roomData.endTime);
                bean.teacherUid = classInfoProvider.teacherInfo.teacherUid;
                bean.teacherAvatar = classInfoProvider.teacherInfo.teacherAvatar;
                bean.teacherCharacter = classInfoProvider.teacherInfo.teacherCharacter;
                bean.teacherFansCnt = classInfoProvider.teacherInfo.teacherFansCnt;
                bean.followStatus = classInfoProvider.teacherInfo.followStatus;
                bean.teacherName = classInfoProvider.teacherInfo.teacherName;
                return bean;
            }

            @Override
            public void sendDanmu(DanmuMessage info) {
                if (PatchProxy.proxy(new Object[]{info}, this,
                        changeQuickRedirect, false, 52074,
                        new Class[]{DanmuMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Messages are dropped while no danmu plugin has been set.
                if ((danmuPlugin != null)) {
                    danmuPlugin.sendDanmu(info);
                }
            }

            @Override
            public int getConsultSwitch() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52075, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return ClassSwitchHelper.getSwitchValue(roomData.startTime,
						roomData.endTime, SwitchKey.COURSECONSULTSWI);
            }

            @Override
            public void gotoCourseConsult() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                        false, 52076, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The consult switch config is parsed as CourseConsultConfig. With no response or
                // no data the tap does nothing; otherwise the page at its url is opened.
                ClassRoomData.ResponseWrapper responseWrapper =
						ClassSwitchHelper.getSwitchConfig(roomData.startTime, roomData.endTime,
						SwitchKey.COURSECONSULTSWI,
                        new TypeToken<CourseConsultConfig>() {
                        }.getType());
                if (responseWrapper == null || responseWrapper.data == null) {
                    return;
                }
                LivePageJumpHelper.pageJump(activity, ((CourseConsultConfig) responseWrapper.data).url);
            }
        });

        // The host callback is told about the new fragment and its chat view only after the host
        // interface is set. The close task holds the fragment through a weak reference, so the
        // registry alone does not keep a removed fragment reachable.
        pluginCallback.onLayoutChanged(chatRoomFragment, chatRoomFragment.getChatView());
        TaskRegistry.getInstance().register(new ChatRoomCloseTask(new WeakReference<>(chatRoomFragment)));
    }

    public void setDanmuPlugin(DanmuChatPlugin danmuPlugin) {
        // No view work is done here; sendDanmu reads the field when each message is sent.
        this.danmuPlugin = danmuPlugin;
    }

    public void setMediaViewEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{
                        new Byte(enabled ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 52048,
                new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // When enabled, a tap on the video or the stream area closes through the host callback;
        // when disabled, both listeners are cleared. The chat host reports the same flag.
        mediaViewEnabled = enabled;
        if (mediaViewEnabled) {
            videoLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this, changeQuickRedirect, false, 52077,
                            new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    pluginCallback.onClose();
                }
            });
            streamLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v},
                            this,
                            changeQuickRedirect, false, 52078,
                            new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    pluginCallback.onClose();
                }
            });
        } else {
            videoLayout.setOnClickListener(null);
            streamLayout.setOnClickListener(null);
        }
    }

    public void switchToFullScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52049,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The side columns are hidden before the layout pass, and false is passed explicitly, so
        // only the stream and full-stream sizes are recomputed. The renderer and the chat fragment
        // are hidden too.
        materialsFragment.onVisibilityChanged(true);
        chatRoomLayout.setVisibility(View.GONE);
        teacherIconLayout.setVisibility(View.GONE);
        videoPlayerPlugin.hideRenderer();

        if (chatRoomFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().hide(chatRoomFragment)
            		.commitAllowingStateLoss();
        }
        LegacyLogger.logError("setSplitScreen  点击全屏 ");
        applySplitScreenLayout(false, splitScreenConfig
                .heightRatio, splitScreenConfig.widthRatio);
        // The lesson id logged is roomData.endTime, the same value the player receives as
        // lessonId.
        ActionLogger.log("LIVE_THE_NOTE_SHOWED", new String[]{"lesson_id", "" + roomData.endTime});
    }

    public void switchToSplitScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52050,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reverses switchToFullScreen. The columns are shown before the pass, so isChatRoomVisible
        // agrees with the true passed to it.
        materialsFragment.onVisibilityChanged(false);
        videoPlayerPlugin.showRenderer();
        teacherIconLayout.setVisibility(View.VISIBLE);
        chatRoomLayout.setVisibility(View.VISIBLE);
        if (chatRoomFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().show(chatRoomFragment)
            		.commitAllowingStateLoss();
        }
        LegacyLogger.logError("setSplitScreen  点击三分屏 ");
        applySplitScreenLayout(true, splitScreenConfig
                .heightRatio, splitScreenConfig.widthRatio);
        ActionLogger.log("LIVE_THREE_SPLIT_SCREEN_SHOWED",
        		new String[]{"lesson_id", "" + roomData.endTime});
    }

    public void onSplitToggleClick(View v) {
        if (PatchProxy.proxy(new Object[]{v},
                this, changeQuickRedirect, false, 52051, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // In split mode the view's activated flag records which layout is showing, with activated
        // meaning full stream. A tap on an activated toggle returns to split screen and clears the
        // flag; otherwise it sets the flag and goes full stream.
        if (splitScreenConfig.landscape) {
            if (v.isActivated()) {
                LegacyTrackLog.trackEvent("KZ_N51_22_2");
                v.setActivated(false);
                switchToSplitScreen();
                LegacyLogger.logError("nmediamanager chatroom show splitscreen");
            } else {
                LegacyTrackLog.trackEvent("KZ_N51_21_2");
                v.setActivated(true);
                switchToFullScreen();
                LegacyLogger.logError("nmediamanager chatroom show fullscreen");
            }
        } else {
            // In non-split mode the toggle opens the floating chat. The host is told to close
            // first, then the overlay and the chat fragment are shown.
            pluginCallback.onClose();
            floatingChatView.setVisibility(View.VISIBLE);
            if (chatRoomFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().show(chatRoomFragment)
                		.commitAllowingStateLoss();
            }
        }
    }

    private void hideChatRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52052,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Undoes the non-split branch of onSplitToggleClick.
        floatingChatView.setVisibility(View.GONE);
        if (chatRoomFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().hide(chatRoomFragment)
            		.commitAllowingStateLoss();
        }
    }

    public void onVideoSizeChanged(int width, int height) {
        if (PatchProxy.proxy(new Object[]{
                        new Integer(width), new Integer(height)},
                this, changeQuickRedirect, false, 52053,
                new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only split mode reacts to stream size reports, and a zero or negative dimension is
        // ignored. Visibility is read before the stored size is replaced, then the pass runs with
        // the reported width and height.
        if (splitScreenConfig.landscape && width > 0 && height > 0) {
            boolean isTeacherVisible = isChatRoomVisible();
            setVideoSize(width, height);
            LegacyLogger.logError("setSplitScreen  流回调 ");
            applySplitScreenLayout(isTeacherVisible, width, height);
        }
    }

    /**
     * The reported width goes into heightRatio and the height into widthRatio. Callers pass
     * heightRatio as the first, width argument of applySplitScreenLayout, so a stored 1280 by 720
     * comes back out as 1280 by 720.
     */
    public void setVideoSize(int width, int height) {
        splitScreenConfig.heightRatio = width;
        splitScreenConfig.widthRatio = height;
    }

    public RelativeLayout getStreamLayout() {
        return streamLayout;
    }

    public int getStreamWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52054,
                new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Measured width, 0 before the first layout.
        return streamLayout.getWidth();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52055,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The poller started in the constructor is stopped first.
        StatusPoller.getInstance().stop();
        // Only non-split mode added an overlay to the content frame. The field is cleared after
        // removal, which makes setFloatVisible a no-op from then on.
        if (!splitScreenConfig.landscape && contentView != null) {
            contentView.removeView(floatingChatView);
            floatingChatView = null;
        }
        // Each fragment is removed in its own transaction, and any that was never created is
        // skipped.
        if (activity != null) {
            if (null != chatRoomFragment) {
                activity.getSupportFragmentManager()
                        .beginTransaction().remove(chatRoomFragment).commitAllowingStateLoss();
            }
            if (null != materialsFragment) {
                activity.getSupportFragmentManager()
                        .beginTransaction().remove(materialsFragment).commitAllowingStateLoss();
            }
            if (null != teacherIconFragment) {
                activity.getSupportFragmentManager()
                        .beginTransaction().remove(teacherIconFragment).commitAllowingStateLoss();
            }
        }
    }


    public void setShutupStatus(int shutupStatus) {
        if (PatchProxy.proxy(new Object[]{
                new Integer(shutupStatus)}, this, changeQuickRedirect, false, 52056,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The value is stored for the chat host's getShutupStatus and pushed at once to a chat
        // fragment if one exists. A value set before the chat exists is still read by the host
        // later.
        this.shutupStatus = shutupStatus;
        if (chatRoomFragment != null) {
            chatRoomFragment.updateShutupStatus(this.shutupStatus);
        }
    }


    public void updateChatFeature(Signalrestore.FeatureStatus.Chat featureStatus) {
        if (PatchProxy.proxy(new Object[]{featureStatus},
                this, changeQuickRedirect, false, 52057,
                new Class[]{Signalrestore.FeatureStatus.Chat.class}, Void.TYPE).isSupported) {
            return;
        }
        // Updates are dropped while no chat fragment exists; unlike shutupStatus, nothing is
        // stored for later.
        if (chatRoomFragment != null) {
            chatRoomFragment.updateChatStatus(featureStatus);
        }
    }

    public FrameLayout getChatRoomLayout() {
        return chatRoomLayout;
    }

    public void addToFullStreamLayout(View view) {
        if (PatchProxy.proxy(new Object[]{view},
                this, changeQuickRedirect, false, 52058, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The view is placed at the bottom centre of the full-stream container, sized to its
        // content. It must not already have a parent, or addView throws.
        RelativeLayout fullStreamLay = rootView.findViewById(2131365344);
        RelativeLayout.LayoutParams layoutParams = new
                RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fullStreamLay.addView(view, layoutParams);
    }

    /** The courseware area: the stream layout the materials fill, where H5 pages and cards go. */
    public ViewGroup getLectureZone() {
        return streamLayout;
    }

    /** The room's whole content view, for overlays above every area. */
    public ViewGroup getContentContainer() {
        return rootView;
    }

    /**
     * Count-time views share the stream layout with the courseware.
     */
    public ViewGroup getCountTimeContainer() {
        return streamLayout;
    }

    public int getCountTimeOffset() {
        // The stream's top edge in its parent's coordinates, 0 before layout.
        return streamLayout.getTop();
    }

    public FrameLayout getMicMemberParent() {
        // Mic member views share the teacher-icon container.
        return teacherIconLayout;
    }

    /** The right edge of the full-stream area; the bar keeps its right panel inside it. */
    public int getMode() {
        return getFullStreamRight();
    }

    public void attachBarView(View view) {
        // Bar views go through addToFullStreamLayout and take its bottom-centre placement.
        addToFullStreamLayout(view);
    }

    public void addHandsView(View view) {
        // Hands views get the same bottom-centre placement as bar views.
        addToFullStreamLayout(view);
    }

    /** Shows or hides the floating chat (only the non-split layout has one). */
    public void setFloatVisible(boolean visible) {
        // Null in split mode and after onDestroy, so the call then does nothing.
        if (floatingChatView != null) {
            floatingChatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The restored talk status of the room (the chat's ban state). */
    public void setBasicType(int type) {
        // Forwards to setShutupStatus, so the value is both stored and pushed to any chat
        // fragment.
        setShutupStatus(type);
    }

    public void restoreChat(Signalrestore.FeatureStatus.Chat chat) {
        // Forwards to updateChatFeature, so it is ignored while no chat fragment exists.
        updateChatFeature(chat);
    }
}
