/*
 * Builds and drives the landscape playback screen. It inflates the layout, looks up its views, and
 * sets up either a chat presenter or a teacher-filterable message list, depending on the host
 * flags, with chat checked first. Whenever the root reports a size change, section sizes are
 * recomputed from the screen size, the avatar size and the split-screen flag, and the relayout is
 * skipped if those sizes match the last ones applied. Views are only looked up in initViews, so
 * inflateView and then initViews must run before the other view methods; release frees the helper,
 * adapter, renderer and chat presenter.
 */
package com.syronix.airclass.live.playback.playscreenui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.homework.common.net.model.v1.Videomessage;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.helper.CollectionUtils;
import com.baidu.homework.livecommon.helper.DebugMenu;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.SizeChangeFrameLayout;
import com.baidu.homework.player.stream.PlayerWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.base.PlaybackHost;
import com.syronix.airclass.live.playback.base.PlaybackPageBaseFragment;
import com.syronix.airclass.live.playback.playcontrol.PlayBackChatPresenter;
import com.syronix.airclass.live.playback.util.PlaybackMessageHelper;
import com.syronix.airclass.live.playback.util.PlaybackStatistics;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.streamplayer.Util;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.SurfaceViewRenderer;

/**
 * Each method first passes its arguments to PatchProxy.proxy with changeQuickRedirect; when the
 * result reports isSupported, the method returns at once (or returns the proxied result) and its
 * own body is skipped.
 */
public class PlaybackScreenView implements PlaybackScreenCallback {
    /**
     * Shared by every PatchProxy.proxy call in this class; the anonymous log listener in
     * createPlayer declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final PlaybackPageBaseFragment pageFragment;
    private final PlaybackHost            pageParams;

    private SurfaceViewRenderer surfaceRenderer;
    private LinearLayout       emptyHintView;
    private ListView messageList;

    private View               videoContainer;
    private View               topContainer;
    private View               networkStatusView;
    private LinearLayout       chatContainer;

    /**
     * Starts empty and is handed to the adapter in initViews; loadMessages replaces it with the
     * helper's list for the requested page.
     */
    private List<Videomessage.DataListItem.MsgListItem> messages = new ArrayList<>();
    private PlaybackMessageAdapter messageAdapter;
    private PlaybackMessageHelper  messageHelper;
    private PlayBackChatPresenter  chatPresenter;
    /**
     * Sizes last applied by updateLayoutParams; null until the first call, so the first call
     * always lays out.
     */
    private CollectionUtils.SizeInfo lastLayoutInfo;

    /**
     * Starts true, so the video area and renderer begin visible and computeSize first receives
     * true.
     */
    private boolean splitScreenShowing = true;

    public PlaybackScreenView(PlaybackPageBaseFragment dialogPage, PlaybackHost pageParams) {
        this.pageFragment = dialogPage;
        this.pageParams = pageParams;
    }

    @Override
    public void inflateView(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 17701, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        View.inflate(pageFragment.getContext(), R.layout.live_playback_screen_layout_h, container);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17702, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SizeChangeFrameLayout root = (SizeChangeFrameLayout) pageFragment.findViewById(R.id.playback_root_r);
        // Every size change of the root reruns updateLayoutParams, which applies new sizes only if
        // the computed values differ.
        root.setSizeChangedListener(this::onSizeChanged);

        chatContainer = (LinearLayout) pageFragment.findViewById(R.id.chat_container_r);
        videoContainer = pageFragment.findViewById(R.id.layout_student);
        topContainer = pageFragment.findViewById(R.id.top_layout_r);
        surfaceRenderer = (SurfaceViewRenderer) pageFragment.findViewById(R.id.surface_renderer);
        networkStatusView = pageFragment.findViewById(R.id.new_network_status_view);

        // The debug menu is attached inside the top container; onNetworkStatusChanged later shows
        // or hides it.
        DebugMenu.getInstance().setConfig(pageParams.debugConfig).attach(pageFragment.getActivity(), (ViewGroup) topContainer);

        // Chat mode wins when both flags are set; when neither is set, no helper, adapter or empty
        // hint exists, so loadMessages returns early.
        if (pageParams.chatEnabled) {
            ViewGroup chatContainer = (ViewGroup) pageFragment.findViewById(R.id.chat_presenter_layout_r);
            chatPresenter = new PlayBackChatPresenter(pageFragment.getHost(), chatContainer, R.id.chat_layout, pageParams);
            // Registers the presenter with the host, keyed by its class.
            pageFragment.getHost().register(PlayBackChatPresenter.class, chatPresenter);
        } else if (pageParams.messageEnabled) {
            emptyHintView = (LinearLayout) pageFragment.findViewById(R.id.layout_playback_empty);
            // Tapping the empty-state hint closes the page through finishPage.
            emptyHintView.setOnClickListener(this::onSwitchClick);

            messageHelper = new PlaybackMessageHelper(
                    pageFragment.getActivity(), pageParams.playbackId, pageParams.lessonId, pageParams.userId, pageParams.roleType, pageParams.sessionId);
            messageList = (ListView) pageFragment.findViewById(R.id.playback_message_lv);
            messageAdapter = new PlaybackMessageAdapter(pageFragment.getActivity(), messages, R.layout.layout_only_a_message_r);
            messageList.setAdapter(messageAdapter);
            // The list is disabled and only positioned from code, through setSelection in
            // loadMessages and the toggle handler.
            messageList.setEnabled(false);

            CheckBox checkOnlyTeacherMessage = (CheckBox) pageFragment.findViewById(R.id.check_playback_teacher_only);
            checkOnlyTeacherMessage.setOnCheckedChangeListener(this::onOnlyTeacherToggled);

            messageHelper.loadPage(0);
        }
    }

    private void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (PatchProxy.proxy(new Object[]{w, h, oldW, oldH}, this, changeQuickRedirect, false, 17712, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        updateLayoutParams();
    }

    private void onSwitchClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17711, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        pageFragment.finishPage();
    }

    /**
     * Only wired in message mode, so messageAdapter, emptyHintView and messageList are set
     * whenever this runs. It switches the adapter's filter, reports open_status "1" or "0", shows
     * a toast, and then repeats the empty-state and scroll handling of loadMessages against the
     * filtered count.
     */
    private void onOnlyTeacherToggled(CompoundButton checkBox, boolean checked) {
        if (PatchProxy.proxy(new Object[]{checkBox, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17710, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        messageAdapter.setOnlyTeacher(checked);
        if (checked) {
            PlaybackStatistics.report(EventType.ONLY_TEACHER_TOGGLED, pageParams, "open_status", "1");
            ToastUtil.show("只看主讲/辅导老师的发言");
        } else {
            PlaybackStatistics.report(EventType.ONLY_TEACHER_TOGGLED, pageParams, "open_status", "0");
            ToastUtil.show("看全部消息");
        }

        if (messageAdapter.getMessageCount() > 0) {
            emptyHintView.setVisibility(View.GONE);
            // Jumps to the last row so the newest message is in view.
            messageList.setSelection(messageList.getCount() - 1);
        } else {
            emptyHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkStatusChanged(PlayerSurfaceStatusLayout.SurfaceStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 17703, new Class[]{PlayerSurfaceStatusLayout.SurfaceStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only STATUS_NO_NET shows the network banner and the debug menu; any other status hides
        // both.
        if (status == PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET) {
            networkStatusView.setVisibility(View.VISIBLE);
            DebugMenu.getInstance().show();
        } else {
            networkStatusView.setVisibility(View.GONE);
            DebugMenu.getInstance().hide();
        }
    }

    @Override
    public void updateLayoutParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A width or height of -1 in the result marks a side that should fill its parent and is
        // mapped to MATCH_PARENT below. topHeight and videoWidth are cast without that mapping.
        CollectionUtils.SizeInfo sizeInfo = CollectionUtils.computeSize(splitScreenShowing,
                pageFragment.screenSize.width,
                pageFragment.screenSize.height,
                pageParams.playerConfig.avatarWidth,
                pageParams.playerConfig.avatarHeight);

        // Skip relayout when the computed sizes have not changed
        if (lastLayoutInfo == null || !sizeInfo.isSameAs(lastLayoutInfo)) {
            lastLayoutInfo = sizeInfo;
        } else {
            return;
        }

        // Each container falls back to fresh layout params if it has none yet, so its sizes can
        // still be set.
        ViewGroup.LayoutParams topLayoutParams = topContainer.getLayoutParams();
        if (topLayoutParams == null) {
            topLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        topLayoutParams.height = (int) sizeInfo.topHeight;
        topContainer.setLayoutParams(topLayoutParams);

        ViewGroup.LayoutParams videoLayoutParams = videoContainer.getLayoutParams();
        if (videoLayoutParams == null) {
            videoLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        videoLayoutParams.width = (int) sizeInfo.videoWidth;
        // The height is cast to int before the -1 check, so 540.7F becomes 540, while -1.0F
        // becomes -1 and maps to MATCH_PARENT.
        videoLayoutParams.height = (int) sizeInfo.height == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) sizeInfo.height;
        videoContainer.setLayoutParams(videoLayoutParams);

        // The player container owned by the page fragment gets the computed width and height.
        ViewGroup.LayoutParams surfaceLayoutParams = pageFragment.playerContainer.getLayoutParams();
        if (surfaceLayoutParams == null) {
            surfaceLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        surfaceLayoutParams.width = sizeInfo.width == -1.0F ? ViewGroup.LayoutParams.MATCH_PARENT : (int) sizeInfo.width;
        surfaceLayoutParams.height = sizeInfo.height == -1.0F ? ViewGroup.LayoutParams.MATCH_PARENT : (int) sizeInfo.height;
        pageFragment.playerContainer.setLayoutParams(surfaceLayoutParams);

        // The chat container is sized from chatWidth and chatHeight, with the same -1 handling.
        ViewGroup.LayoutParams noteLayoutParams = chatContainer.getLayoutParams();
        if (noteLayoutParams == null) {
            noteLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        noteLayoutParams.width = sizeInfo.chatWidth == -1.0F ? ViewGroup.LayoutParams.MATCH_PARENT : (int) sizeInfo.chatWidth;
        noteLayoutParams.height = sizeInfo.chatHeight == -1.0F ? ViewGroup.LayoutParams.MATCH_PARENT : (int) sizeInfo.chatHeight;
        chatContainer.setLayoutParams(noteLayoutParams);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (messageHelper != null) {
            messageHelper.release();
            messageHelper = null;
        }
        if (messageList != null) {
            // Detaches the adapter from the list before the adapter reference is dropped.
            messageList.setAdapter(null);
        }
        messageAdapter = null;
        if (surfaceRenderer != null) {
            surfaceRenderer.release();
            surfaceRenderer = null;
        }

        if (chatPresenter != null) {
            chatPresenter.release();
        }
    }

    @Override
    public void loadMessages(int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 17706, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The helper is null in chat mode, in a mode with neither chat nor messages, and after
        // release.
        if (messageHelper == null) {
            return;
        }

        // The helper's teacher-only flag is passed along, so a newly loaded page keeps the current
        // filter.
        messages = messageHelper.getMessages(page);
        messageAdapter.update(messages, messageHelper.isTeacherOnly());
        // The count is checked after filtering, so a page with only student messages shows the
        // empty hint while teacher-only mode is on.
        if (messageAdapter.getMessageCount() > 0) {
            emptyHintView.setVisibility(View.GONE);
            messageList.setSelection(messageList.getCount() - 1);
        } else {
            emptyHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void toggleSplitScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17707, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        splitScreenShowing = !splitScreenShowing;
        if (splitScreenShowing) {
            videoContainer.setVisibility(View.VISIBLE);
            surfaceRenderer.setVisibility(View.VISIBLE);
            ActionLogger.log("LIVE_REPLAY_THREE_SPLIT_SCREEN_SHOWED", "lessonId", pageParams.lessonId + "");
        } else {
            videoContainer.setVisibility(View.GONE);
            surfaceRenderer.setVisibility(View.GONE);
            ActionLogger.log("LIVE_REPLAY_THE_NOTE_SHOWED", "lessonId", pageParams.lessonId + "");
        }
    }

    @Override
    public boolean isSplitScreenShowing() {
        return splitScreenShowing;
    }

    @Override
    public PlayerWrapper createPlayer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17708, new Class[0], PlayerWrapper.class);
        if (result.isSupported) {
            return (PlayerWrapper) result.result;
        }
        StreamPlayer sp = StreamPlayer.GetInstance(pageFragment.getActivity(),
                pageFragment.playerContainer,
                surfaceRenderer,
                PlayerWrapper.createConfig(
                        pageParams.playerConfig.avatarWidth,
                        pageParams.playerConfig.avatarHeight, 0, pageParams.playerConfig.hardDecodeSwitch));
        // Sends the player's internal log lines to the room logger.
        sp.setLogWriteListener(new Util.WriteLogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void writeLog(int logLevel, String tag, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(logLevel), tag, message}, this, changeQuickRedirect, false, 17713, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every line is written at error level, whatever logLevel it has.
                com.baidu.homework.livecommon.baseroom.util.log.LiveRoomLoggers.DEFAULT.e(tag, message);
            }
        });
        return new PlayerWrapper(pageFragment.getActivity(), sp);
    }

    @Override
    public int getChatContainerRight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17709, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return chatContainer != null ? chatContainer.getRight() : 0;
    }
}
