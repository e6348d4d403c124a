/*
 * Drives audio and video for a PK interaction. Stage actions arrive at onStageOn and onStageOff
 * with a web view callback; these update the audio strategy and a global lesson flag, then pass
 * the action to a MixPkPlugin whose listener, built in initPlugin, publishes, pulls, mutes or
 * stops streams through the video presenter. While a PK is on, a VideoEventListener registered
 * under a fixed tag reacts to remote publish and unpublish events and to state restoration.
 * streamRefCounts records which streams were started by the PK, so stage-off tears down only those
 * and leaves streams that were already running.
 */
package com.dradenor.yike.mvp.plugin.audio;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.PkStageOffActionBean;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.interact1vn.InteractPluginParams;
import com.dradenor.yike.mvp.hx.interact1vn.service.PkStageListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

import java.util.HashMap;
import java.util.Map;

@ComponentAlias(name = "pk互动")
public class MixPkServiceImpl extends AbsComponentService implements PkStageListener  {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initPlugin from the constructor and set to null in onDestroy; onStageOn and
     * onStageOff skip forwarding and listener registration while it is null.
     */
    private MixPkPlugin mixPkPlugin;
    /**
     * The last stage-on action; the video event listener reads its positions to decide which
     * streams belong to users on stage, and replays it on restoration.
     */
    private PkStageOnActionBean stageOnBean;
    public Logger logger = new Logger("mixPk", true);

    /**
     * Fixed key for the video event listener, the negated hash of this class's name, so
     * registering and unregistering address the same entry.
     */
    private static final int presenterTag = -MixPkServiceImpl.class.getName().hashCode();

    /**
     * Maps a stream id to 1 when stage-on started its publish or pull, and to 0 when the stream
     * was already running or has been torn down; a stream with no entry is only muted on
     * stage-off.
     */
    private Map<String, Integer> streamRefCounts = new HashMap<>();
    private final UserStatusManager userStatusManager;
    private final MvpVideoPlayerPresenter videoPresenter;
    private final ViewGroup videoContainer;
    private final long ownerUid;
    private final long pkRoomId;

    public MixPkServiceImpl(ComponentHost componentHost,
                            MvpVideoPlayerPresenter videoPlayerPresenter,
                            ViewGroup creatorVideoContainer, UserStatusManager userStatusManager, long ownerUid, long pkRoomId) {
        super(componentHost);
        // Adds a fresh FrameLayout filling the creator's container; in the code shown it serves
        // only as the view whose postDelayed runs the delayed stream work.
        videoContainer = new FrameLayout(creatorVideoContainer.getContext());
        creatorVideoContainer.addView(videoContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.videoPresenter = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;
        this.ownerUid = ownerUid;
        this.pkRoomId = pkRoomId;
        // Runs after ownerUid and pkRoomId are assigned, because it passes them into
        // InteractPluginParams.
        initPlugin();
    }

    private void initPlugin() {
        // Robust hot-patch guard: when a patch for this method is loaded, proxy runs it and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a LiveBaseActivity; any other type throws ClassCastException
        // here.
        LiveBaseActivity activity = ((LiveBaseActivity) host.getActivity());
        mixPkPlugin = new MixPkPlugin(new InteractPluginParams(activity, ownerUid, pkRoomId), new StudentStageListener() {
            @Override
            public void OnStudentStageOn(long uid, boolean isAudioOnly) {
                if (PatchProxy.proxy(new Object[]{new Long(uid), new Byte(isAudioOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43779, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The stream work runs 1500 ms later on the container's message queue; uid and
                // isAudioOnly are captured now, but the stream id is looked up only when the task
                // runs.
                videoContainer.postDelayed(() -> {
                    if (PatchProxy.proxy(new Object[]{new Long(uid), new Byte(isAudioOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43781, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    String streamIdOnPk = userStatusManager.queryStreamIdByUid(uid);
                    if (TextUtils.isEmpty(streamIdOnPk)) {
                        logger.i("englishPk","streamIdOnPk为空,uid= " + uid);
                        return;
                    }
                    // Resets the count to 0 before deciding, so a repeated stage-on for the same
                    // stream records only whether this latest call started something.
                    streamRefCounts.put(streamIdOnPk, 0);
                    logger.i("englishPk", "用户上台:" + uid + " isAudioOnly:" + isAudioOnly + " streamId:" + streamIdOnPk);
                    //上台的是自己则推流，否则拉流
                    if (uid == LiveContext.getInstance().getUserId()) {
                        if (videoPresenter.isPublishing()) {
                            logger.i("englishPk", "已经在推流中，不需要重复推流");
                        } else {
                            streamRefCounts.put(streamIdOnPk, 1);
                            videoPresenter.startPublish(true);
                        }
                    } else {
                        // Example: another user whose stream s1 is not yet pulled gets count 1 and
                        // is pulled; if s1 was already pulled before the PK, its count stays 0,
                        // and a later stage-off then only mutes it.
                        if (videoPresenter.isStreamPulled(streamIdOnPk)) {
                            logger.i("englishPk", "流当前已经被拉过了,此刻不需要重新拉流");
                        } else {
                            streamRefCounts.put(streamIdOnPk, 1);
                            videoPresenter.pullStream(streamIdOnPk, "");
                        }
                    }
                    // Runs after both branches, so a stream that was already running is unmuted
                    // too.
                    videoPresenter.muteStream(false, streamIdOnPk, 1);
                }, 1500L);
            }

            @Override
            public void OnStudentStageOff(long uid, boolean isAudioOnly) {
                if (PatchProxy.proxy(new Object[]{new Long(uid), new Byte(isAudioOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43780, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike stage-on, this runs at once with no delay, and the stream id is looked up
                // now.
                String streamIdOnPk = userStatusManager.queryStreamIdByUid(uid);
                if (TextUtils.isEmpty(streamIdOnPk)) {
                    logger.i("englishPk", "streamIdOffPk为空,uid= " + uid);
                    return;
                }
                // Mutes before the count check, so even a stream with no entry in streamRefCounts
                // is muted.
                videoPresenter.muteStream(true, streamIdOnPk, 1);
                logger.i("englishPk", "用户下台:" + uid + " isAudioOnly:" + isAudioOnly + " streamId:" + streamIdOnPk);

                if (!streamRefCounts.containsKey(streamIdOnPk)) {
                    return;
                }
                boolean needRemove = false;
                try {
                    // needRemove is true only for a count of exactly 1; if the stored value is
                    // null, unboxing throws and the catch leaves it false.
                    needRemove = streamRefCounts.get(streamIdOnPk) == 1;
                } catch (Exception e) {
                }
                // The count drops to 0 whatever it was, so a second stage-off for the same stream
                // does not stop it again.
                streamRefCounts.put(streamIdOnPk, 0);
                if (needRemove) {
                    //推流或拉流是因PK发起的，下台时撤销
                    if (uid == LiveContext.getInstance().getUserId()) {
                        logger.i("englishPk", "取消自己的推流");
                        videoPresenter.stopPublish();
                    } else {
                        logger.i("englishPk", "取消因为PK的拉流");
                        videoPresenter.stopPullStream(streamIdOnPk);
                    }
                }
            }
        });
    }

    @Override
    public void onStageOn(PkStageOnActionBean action, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{action, callback}, this, changeQuickRedirect, false, 43774, new Class[]{PkStageOnActionBean.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before notifying, so the video event listener and a later restore read the
        // positions of this action.
        this.stageOnBean = action;

        // These two steps come before the null checks, so they run even after onDestroy has
        // cleared the plugin.
        setState(1);
        MvpController.isLessonActive = true;

        if (this.userStatusManager != null) {
            // Puts the audio strategy into PK mode; onStageOff reverses this with exitPk.
            this.userStatusManager.getAudioStrategy().enterPk();
        }
        if (this.mixPkPlugin !=null) {
            this.mixPkPlugin.notifyStudentsOn(action);
            registerPresenterCallback();
        }
        if(callback!=null) {
            // Answers the web caller with an empty string once the action is handled, including
            // when the plugin is gone.
            callback.call("");
        }
    }

    @Override
    public void onStageOff(PkStageOffActionBean action, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{action, callback}, this, changeQuickRedirect, false, 43775, new Class[]{PkStageOffActionBean.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the lesson flag that onStageOn set.
        MvpController.isLessonActive = false;

        if (this.userStatusManager != null) {
            this.userStatusManager.getAudioStrategy().exitPk();
        }
        if (this.mixPkPlugin !=null) {
            // Forwards stage-off first, then removes the video event listener, so later remote
            // publish events no longer pull or mute for this PK.
            this.mixPkPlugin.notifyStudentsOff(action);
            unregisterPresenterCallback();
        }
        if(callback!=null) {
            callback.call("");
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 43776, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // After this, onStageOn and onStageOff only update the flags and audio strategy and answer
        // the callback.
        super.onDestroy(owner);
        this.mixPkPlugin = null;
    }

    private void registerPresenterCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a video presenter nothing is registered; unregistering checks the same way.
        if (videoPresenter == null) return;
        videoPresenter.addVideoEventListener(presenterTag,
                new VideoEventListener() {
                    @Override
                    public void onRestoreStudentState() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43782, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (stageOnBean == null) return;
                        logger.i("englishPk", "从后台恢复");
                        // Replays the stored stage-on action, so each positioned user again goes
                        // through the delayed publish or pull and unmute.
                        mixPkPlugin.notifyStudentsOn(stageOnBean);
                    }

                    @Override
                    public void onRemoteUserPublish(String s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 43783, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onRemoteUserPublish(s);
                        // The membership check runs 1500 ms later, the same delay used on
                        // stage-on.
                        videoContainer.postDelayed(() -> checkAndPullStream(s), 1500L);
                    }

                    private void checkAndPullStream(String streamId) {
                        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 43785, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (stageOnBean == null) return;
                        boolean isStageUser = false;
                        // A stream counts as on stage if it equals the current stream id of any
                        // positioned user; the loop keeps going after a match.
                        for (PkStageOnActionBean.PositionBean bean : stageOnBean.positions) {
                            if (streamId.equals(userStatusManager.queryStreamIdByUid(bean.uid))) {
                                isStageUser = true;
                            }
                        }
                        logger.i("englishPk", "有用户推流了:" + streamId + " 是否上台用户：" + isStageUser);
                        // Only stage users' streams are pulled and unmuted; other remote publishes
                        // are ignored here.
                        if (isStageUser) {
                            videoPresenter.pullStream(streamId, "");
                            videoPresenter.muteStream(false, streamId, 1);
                        }
                    }

                    @Override
                    public void onRemoteUserUnpublish(String s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 43784, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Without a stage-on action, this returns before the base handler runs;
                        // here the super call follows the check, the reverse of
                        // onRemoteUserPublish.
                        if (stageOnBean == null) return;
                        super.onRemoteUserUnpublish(s);
                        boolean isStageUser = false;
                        for (PkStageOnActionBean.PositionBean bean : stageOnBean.positions) {
                            if (s.equals(userStatusManager.queryStreamIdByUid(bean.uid))) {
                                isStageUser = true;
                            }
                        }
                        logger.i("englishPk", "有用户关流了:" + s + " 是否上台用户：" + isStageUser);
                        // A stage user's stream is only muted here; it is not stopped, and
                        // streamRefCounts is left unchanged.
                        if (isStageUser) {
                            videoPresenter.muteStream(true, s, 1);
                        }
                    }
                }
        );
    }

    private void unregisterPresenterCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (videoPresenter == null) return;
        // Removes the entry by the same presenterTag used when adding it.
        videoPresenter.removeVideoEventListener(presenterTag);
    }

}
