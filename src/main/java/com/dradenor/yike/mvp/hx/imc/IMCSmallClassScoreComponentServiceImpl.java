/*
 * Connects credit signals to student scores and avatars. The constructor builds an
 * IMCSmallClassScorePlugin from room and class data, gives it an anonymous ScoreUpdateListener,
 * then registers a ScoreSignalHandler as the plugin's signal consumer. When the handler forwards a
 * validated award or revocation, the listener writes scores into UserStatusManager. It then
 * refreshes the matching avatar found through HxGroupStudentsService, or tells the mic listener
 * when the student is the one on mic. onDestroy unregisters the handler and drops the plugin.
 */
package com.dradenor.yike.mvp.hx.imc;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.imc.receivescore.ScoreUpdateListener;
import com.dradenor.yike.mvp.hx.score.HxScoreConfig;
import com.dradenor.yike.mvp.hx.score.service.ScoreComponentService;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.List;

public class IMCSmallClassScoreComponentServiceImpl  extends AbsComponentService  implements  ScoreComponentService{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initScorePlugin and nulled in onDestroy; it holds the listener that updates
     * scores.
     */
    private IMCSmallClassScorePlugin plugin;
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private ScoreSignalHandler scoreHandler;
    private UserStatusManager userStatusManager;
    private long classId, lessonId;

    public IMCSmallClassScoreComponentServiceImpl(ComponentHost host, UserStatusManager userStatusManager, long lessonId, long classId) {
        super(host);
        this.userStatusManager=userStatusManager;
        this.classId=classId;
        this.lessonId=lessonId;
        // Called last because initScorePlugin reads lessonId and classId, which must already be
        // set.
        initScorePlugin();
    }

    private void initScorePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40319, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a LiveBaseActivity; the listener below also uses it to look up
        // the room ViewModel.
        LiveBaseActivity activity  = (LiveBaseActivity) host.getActivity();
        long liveRoomId = RoomData.getLiveRoomId(lessonId, classId);

        // Class info with group info must already exist for this lesson and class, or this chain
        // fails before the plugin is built.
        long groupId = ClassInfoProvider.getClassInfo(lessonId, classId).classData.groupInfos.groupId;
        HxScoreConfig params = new HxScoreConfig(activity, classId, lessonId, liveRoomId, groupId);
        plugin = new IMCSmallClassScorePlugin(params, new ScoreUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notifyUserScoreUpdata(HxStuCommonEncourage encourage, boolean isRevoke) {
                if (PatchProxy.proxy(new Object[]{encourage, new Byte(isRevoke ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40323, new Class[]{HxStuCommonEncourage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A null encourage or an empty uid list changes nothing.
                if (encourage != null) {
                    List<HxStuCommonEncourage.UidListBean> uidList = encourage.getUidList();
                    if (uidList != null && uidList.size() > 0) {
                        encourage.convertData();
                        for (HxStuCommonEncourage.UidListBean item : uidList) {
                            // Both branches use the item's own totalScore; only the score shown
                            // differs.
                            int score, totalScore = item.totalScore;
                            // Award: the per-student score is shown, and the total is stored on
                            // its own only when the item has a score and a nonzero total.
                            if (!isRevoke) {
                                score = item.score;
                                if (item.hasScore && item.totalScore != 0) {
                                    userStatusManager.updateUserScore(item.uid, totalScore);
                                }
                            } else {
                                // Revocation: the score at the encourage level is copied into each
                                // item, so the record on the next line and the avatar both use it.
                                score = encourage.score;
                                item.score = score;
                                userStatusManager.updateUserScore(item.uid, totalScore);
                            }
                            // Runs for every student in the list, after the branch-specific update
                            // above.
                            userStatusManager.updateUserScore(item.uid, item.score, item.totalScore);
                            LivingRoomViewModel.MicStatus micModel = LivingRoomViewModel.get(activity).micStatus.getValue();
                            HxLiveUserAvatarView avatarView = getAvatarView(item.uid);
                            if (avatarView != null) {
                                // Suppose student 7 is on mic and the mic stream id equals their
                                // avatar's streamId. The whole encourage then goes to
                                // VideoMicListener and the avatar is not updated. In every other
                                // case the avatar shows score and total.
                                if (micModel != null && micModel.onMic) {
                                    if (micModel.streamId.equals(avatarView.streamId)) {
                                        VideoMicListener micListener = ServiceLocator.getInstance().getService(VideoMicListener.class);
                                        if (micListener != null) {
                                            micListener.onEncourageRevoked(encourage);
                                        }
                                    } else {
                                        avatarView.updateIMCSmallClzScore(score, totalScore);
                                    }
                                } else {
                                    avatarView.updateIMCSmallClzScore(score, totalScore);
                                }
                            }
                        }
                    }
                }
            }
        });
        // The handler needs the plugin to forward to, so the plugin is created first and then
        // registered as the consumer.
        scoreHandler = new ScoreSignalHandler(plugin);
        plugin.registerSignalConsumer(scoreHandler);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40320, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        if (plugin != null && scoreHandler != null) {
            plugin.unregisterSignalConsumer(this.scoreHandler);
        }
        plugin = null;
    }

    /**
     * Assumes HxGroupStudentsService is registered. The caller handles a null avatar for students
     * with no view.
     */
    private HxLiveUserAvatarView getAvatarView(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40321, new Class[]{Long.TYPE}, HxLiveUserAvatarView.class);
        if (result.isSupported) {
            return (HxLiveUserAvatarView) result.result;
        }
        HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        return (HxLiveUserAvatarView) service.findAvatarView(uid);
    }

}
