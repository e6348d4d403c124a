/*
 * Connects scoring in a recorded class to the component host. The constructor stores the ids and
 * builds an RcdScorePlugin, whose config comes from room and class data, and registers a
 * ScoreMessageListener for score signals. Scores arrive either from that signal or from
 * reportScore, and both paths end in plugin.updateScore. The plugin then calls back into the
 * anonymous ScoreCallback here, which updates UserStatusManager, refreshes another student's
 * avatar and picks the frame that hosts the animation. onDestroy unregisters the listener and
 * drops the plugin, after which reportScore does nothing.
 */
package com.dradenor.yike.mvp.plugin.record.score;

import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.record.group.RcdLiveStudentAvatarView;
import com.dradenor.yike.mvp.record.service.anim.AnimContainerProvider;
import com.dradenor.yike.mvp.record.service.score.ScoreReporter;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.view.BaseAvatarView;

@ComponentAlias(
        name = "学分"
)
public class RcdScoreComponentServiceImpl extends AbsComponentService implements ScoreReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private UserStatusManager userStatusManager;
    private RcdScorePlugin plugin;
    private ScoreMessageListener messageListener;
    private long liveId, roomId;

    /**
     * The fields have to be set before initPlugin, because it reads liveId and roomId. Calling it
     * earlier would build the config with zero ids.
     */
    public RcdScoreComponentServiceImpl(ComponentHost host, UserStatusManager userStatusManager, long liveId, long roomId) {
        super(host);
        this.userStatusManager = userStatusManager;
        this.liveId = liveId;
        this.roomId = roomId;
        initPlugin();
    }

    private void initPlugin() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47911, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the host activity to be a LiveBaseActivity; any other activity throws
        // ClassCastException here.
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
        long liveRoomId = RoomData.getLiveRoomId(liveId, roomId);
        // Assumes that the class info for this live and room, including its group data, is already
        // available when the service is built.
        long groupId = ClassRoomData.ClassInfoProvider.getClassInfo(liveId, roomId).data.groupInfos.groupId;
        // RcdScoreConfig takes roomId before liveId, and liveId becomes the course id of the base
        // params.
        RcdScoreConfig scoreConfig = new RcdScoreConfig(activity, roomId, liveId, liveRoomId, groupId);


        plugin = new RcdScorePlugin(scoreConfig, new ScoreCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notifyUserScoreUpdata(long uid, int score, int totalScore) {
                if (PatchProxy.proxy(new Object[]{new Long(uid), new Integer(score), new Integer(totalScore)}, this, changeQuickRedirect, false, 47914, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // The shared user model is updated first, and the views refreshed below come after
                // it.
                if (userStatusManager != null) {
                    userStatusManager.updateUserScore(uid, score, totalScore);
                }
                // Only other students' avatars are refreshed here. uid 0 and the current user are
                // skipped, as is any uid the students service cannot find.
                if (uid != 0 && uid != LiveContext.getInstance().getCurrentUid()) {
                    HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                    if (service == null) return;
                    BaseAvatarView avatarView = service.findAvatarView(uid);
                    if (avatarView == null) {
                        return;
                    }
                    // Both type checks run. A Mix avatar refreshes and also plays its own
                    // add-score animation with the increment, an Rcd avatar only refreshes its
                    // label, and any other avatar type gets nothing.
                    if (avatarView instanceof MixStudentAvatarView) {
                        MixStudentAvatarView view = (MixStudentAvatarView) avatarView;
                        view.updateScore();
                        view.showAddScoreAnimation(score);
                    }
                    if (avatarView instanceof RcdLiveStudentAvatarView) {
                        RcdLiveStudentAvatarView view = (RcdLiveStudentAvatarView) avatarView;
                        view.updateScore();
                    }
                }
            }

            @Override
            public FrameLayout getScoreAnimParent(long uid) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 47915, new Class[]{Long.TYPE}, FrameLayout.class);
                if (result.isSupported) {
                    return (FrameLayout) result.result;
                }
                BaseAvatarView view = null;
                // uid 0 is treated as the current user, so the owner's avatar container hosts the
                // animation.
                if (uid == 0 || uid == LiveContext.getInstance().getCurrentUid()) {
                    MathOwnerService service = ServiceLocator.getInstance().getService(MathOwnerService.class);
                    if (service != null) {
                        return service.getAvatarContainer();
                    }
                } else {
                    HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                    if (service != null) {
                        view = service.findAvatarView(uid);
                    }
                }
                // For other students only, the found avatar provides a frame when it implements
                // AnimContainerProvider, as RcdLiveStudentAvatarView does.
                if (view != null && view instanceof AnimContainerProvider) {
                    return ((AnimContainerProvider) view).getAnimContainer();
                }

                // Returning null makes the plugin skip the animation for this uid.
                return null;
            }
        });

        // The listener holds the plugin, and the same instance is removed again in onDestroy.
        messageListener = new ScoreMessageListener(plugin);
        plugin.addSignalConsumer(messageListener);


    }

    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47912, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // The consumer is unregistered before the plugin is cleared; once plugin is null,
        // reportScore returns early.
        if (plugin != null && messageListener != null) {
            plugin.removeSignalConsumer(messageListener);
        }
        this.plugin = null;
    }

    @Override
    public void reportScore(long uid, int score, int totalScore) {
        // Reports arriving after onDestroy are dropped because plugin is null by then.
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Integer(score), new Integer(totalScore)}, this, changeQuickRedirect, false, 47913, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || plugin == null) {
            return;
        }
        plugin.updateScore(uid, score, totalScore);
    }
}
