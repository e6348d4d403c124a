/*
 * Creates the chat room fragment for a playback screen, fills its parameters from the
 * PlaybackHost, adds it to the given container and removes it again in onDestroy. The
 * ChatRoomCallback built here lets the fragment read back mute state, hot words and lesson
 * switches. It also forwards danmu to a DanmuChatPlugin once one is set, opens the course-consult
 * page and records ban changes on the activity's video maps. Mute state lives in this object, and
 * the setters push it into the fragment once the fragment exists. Before then the fragment can
 * only read it through the callback.
 */
package com.syronix.airclass.live.playback.playscreenui;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.CourseConsultConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.side.TeacherInfo;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.playback.base.PlaybackHost;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.syronix.airclass.live.plugin.chatroom.model.config.ChatRoomCallback;
import com.syronix.airclass.live.plugin.chatroom.model.config.ChatroomParams;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;
import com.syronix.airclass.live.plugin.voicedanmu.model.DanmuInfo;
import com.dradenor.yike.screen.praise.ChatRoomCloseTask;
import com.dradenor.yike.screen.praise.TaskRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 回放聊天模块
 *
 */
public class PlaybackChatUIPlugin extends BasePluginPresenter {
    /**
     * Each method first asks PatchProxy whether the call is supported; when it is, the method
     * returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final PlaybackHost playbackData;

    private ChatRoomFragment chatRoomFragment;
    private final PlaybackChatListener uiListener;
    /**
     * Mute status kept here and mirrored to the fragment; the callback's getShutupStatus reads it
     * from this field.
     */
    private int shutupStatus;
    /**
     * Null until setDanmuChatPlugin is called; the callback's sendDanmu drops messages while it is
     * null.
     */
    private DanmuChatPlugin danmuChatPlugin;
    /**
     * Chat feature status, stored even while chatRoomFragment is null so the callback's getShutUp
     * can return it later.
     */
    private Signalrestore.FeatureStatus.Chat shutUp;

    public PlaybackChatUIPlugin(LiveBaseActivity activity, int fragId, PlaybackHost playbackData, PlaybackChatListener uiListener) {
        super(activity);
        this.playbackData = playbackData;
        // Runs before the fragment exists, so it only stores the value; the fragment reads it
        // later through getShutUp.
        setShutUp(playbackData.chatFeatureStatus);
        // Must be assigned before addChatRoomFragment, because initChatRoom calls
        // uiListener.onChatRoomCreated.
        this.uiListener = uiListener;
        addChatRoomFragment(fragId);
        // Runs after the fragment is created, so the status also reaches the fragment directly; if
        // the activity was null no fragment exists and the value is only stored.
        setShutupStatus(playbackData.shutupStatus);
    }

    public void setDanmuChatPlugin(DanmuChatPlugin chatPlugin) {
        danmuChatPlugin = chatPlugin;
    }

    public void setShutupStatus(int status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 17687, new Class[] {int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The field is updated even without a fragment, so the callback still reports the latest
        // value.
        shutupStatus = status;
        if (chatRoomFragment != null) {
            chatRoomFragment.setShutupStatus(status);
        }
    }

    public void setShutUp(Signalrestore.FeatureStatus.Chat shutUp) {
        if (PatchProxy.proxy(new Object[]{shutUp}, this, changeQuickRedirect, false, 17688, new Class[] {Signalrestore.FeatureStatus.Chat.class}, Void.TYPE).isSupported) {
            return;
        }
        this.shutUp = shutUp;
        if (chatRoomFragment != null) {
            chatRoomFragment.setShutUp(shutUp);
        }
    }

    private void addChatRoomFragment(int chatRoomFragmentId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(chatRoomFragmentId)}, this, changeQuickRedirect, false, 17689, new Class[] {Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without an activity nothing is created and chatRoomFragment stays null, which the
        // setters and onDestroy tolerate.
        if (getActivity() == null) return;
        // initChatRoom must run first because it assigns the chatRoomFragment that the transaction
        // adds.
        initChatRoom(getActivity());
        // commitAllowingStateLoss lets the add go through after the activity has saved its state,
        // instead of throwing IllegalStateException.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(chatRoomFragmentId, this.chatRoomFragment).commitAllowingStateLoss();
    }

    private void initChatRoom(LiveBaseActivity mActivity) {
        if (PatchProxy.proxy(new Object[]{mActivity}, this, changeQuickRedirect, false, 17690, new Class[] {LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        PlaybackHost mainData = this.playbackData;
        // Parameters come from the PlaybackHost with PluginType.PLAY_BACK; the remaining slots
        // receive the literal zeros, empty string and 2 written here.
        ChatroomParams params = new ChatroomParams(mActivity, mainData.courseId, mainData.lessonId,
                PluginType.PLAY_BACK, mainData.roomId, 0,
                mainData.teacherUid, 0, 0, mainData.hotWords,
                "", mainData.courseName, mainData.lessonName,
                mainData.classId, mainData.groupId, mainData.liveStage, mainData.startTime, mainData.userId, 2
        );

        this.chatRoomFragment = ChatRoomFragment.newInstance(params);
        // The callback reads this plugin's fields at call time, so later setter calls are seen
        // without rebuilding the fragment.
        this.chatRoomFragment.setCallback(new ChatRoomCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void showAndHide() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17692, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        uiListener.showAndHide();
                    }

                    @Override
                    public int getShutupStatus() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17693, new Class[0], Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        return PlaybackChatUIPlugin.this.shutupStatus;
                    }

                    @Override
                    public Signalrestore.FeatureStatus.Chat getShutUp() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17694, new Class[0], Signalrestore.FeatureStatus.Chat.class);
                        if (result.isSupported) {
                            return (Signalrestore.FeatureStatus.Chat) result.result;
                        }
                        return shutUp;
                    }

                    @Override
                    public ArrayList<String> getHotWords() {
                        // Read from playbackData on each call rather than cached in the callback.
                        return playbackData.hotWords;
                    }

                    @Override
                    public int getFocusSwitch() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17695, new Class[0], Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        // The switch value is looked up on every call by lesson id and course id
                        // under SwitchKey.FOCUSSWITCH.
                        return ClassSwitchHelper.getSwitch(playbackData.lessonId, playbackData.courseId, SwitchKey.FOCUSSWITCH);
                    }

                    @Override
                    public TeacherInfo getFocusTeacherInfo() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17696, new Class[0], TeacherInfo.class);
                        if (result.isSupported) {
                            return (TeacherInfo) result.result;
                        }
                        // A new TeacherInfo is built on every call, with only teacherUid filled in
                        // from the host data.
                        TeacherInfo teacherInfo = new TeacherInfo();
                        teacherInfo.teacherUid = mainData.teacherUid;
                        return teacherInfo;
                    }

                    @Override
                    public void sendDanmu(DanmuInfo info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 17697, new Class[] {DanmuInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Danmu sent before setDanmuChatPlugin, or after it was set to null, is
                        // silently dropped.
                        if (danmuChatPlugin != null) {
                            danmuChatPlugin.sendDanmu(info);
                        }
                    }

                    @Override
                    public int getConsultSwitch() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17698, new Class[0], Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                        return ClassSwitchHelper.getSwitch(playbackData.lessonId, playbackData.courseId,
                                SwitchKey.COURSECONSULTSWI);
                    }

                    @Override
                    public void gotoCourseConsult() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17699, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The consult config is parsed into CourseConsultConfig through the Gson
                        // TypeToken; no page opens when its data is null.
                        final ClassRoomData.ResponseWrapper<CourseConsultConfig> responseWrapper =
                                ClassSwitchHelper.getSwitchConfig(
                                playbackData.lessonId, playbackData.courseId,
                                SwitchKey.COURSECONSULTSWI,
                                new TypeToken<CourseConsultConfig>() {
                                }.getType()
                        );

                        if (responseWrapper.data != null) {
                            LivePageJumpHelper.pageJump(getActivity(), responseWrapper.data.url);
                        }
                    }

                    @Override
                    public void onShutStatusChange(long liveId, int banMsg) {
                        if (PatchProxy.proxy(new Object[]{liveId, banMsg}, this, changeQuickRedirect, false, 17700, new Class[] {Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Ban updates apply only when the host activity is a PlaybackBaseActivity
                        // that has a current video map.
                        if (!(mActivity instanceof PlaybackBaseActivity)) {
                            return;
                        }

                        final Videomap videomap = ((PlaybackBaseActivity) mActivity).currentVideomap;
                        if (videomap == null) {
                            return;
                        }

                        // Fast path: if the current map owns liveId (for example liveRoomId 42 and
                        // liveId 42), banMsg is written there and the list is not scanned.
                        if (videomap.liveRoomId == liveId) {
                            videomap.t007Msg.banMsg = banMsg;
                            return;
                        }

                        List<Videomap> videoMaps = ((PlaybackBaseActivity) mActivity).videomapList;
                        // A null list counts as empty. Null entries are skipped and only the first
                        // map with a matching liveRoomId is updated, so no match leaves every map
                        // unchanged.
                        int count = videoMaps == null ? 0 : videoMaps.size();
                        for (int i = 0; i < count; i++) {
                            Videomap videoMap = videoMaps.get(i);
                            if (videoMap == null) {
                                continue;
                            }
                            if (videoMap.liveRoomId == liveId) {
                                videoMap.t007Msg.banMsg = banMsg;
                                break;
                            }
                        }
                    }

                    @Override
                    public Courselessoncontent.ScorePrivilegeInfo getScorePrivilegeInfo() {
                        // Playback supplies no score privilege info, so the fragment always
                        // receives null here.
                        return null;
                    }
                });

        // Hands the fragment and its content view to the listener before addChatRoomFragment
        // commits the add transaction.
        uiListener.onChatRoomCreated(chatRoomFragment, chatRoomFragment.getContentView());

        // The close task holds only a weak reference, so registering it does not keep the fragment
        // from being garbage collected.
        TaskRegistry.getInstance().register(new ChatRoomCloseTask(new WeakReference<ChatRoomFragment>(chatRoomFragment)));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the fragment only if one was created and the activity is still available;
        // commitAllowingStateLoss avoids throwing when state is already saved.
        if (chatRoomFragment != null && getActivity() != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(chatRoomFragment).commitAllowingStateLoss();
        }
    }
}
