/*
 * Builds an HxScorePlugin for the current class and lesson and subscribes a ScoreCommandListener
 * to it. Each accepted score update is applied to UserStatusManager and to the avatar views on
 * screen. Data flows from signal to listener, through the plugin's id check, to the callback here.
 * The callback records each scored user, maps stream ids to their entries, then walks the window's
 * view tree and updates avatar views whose stream id has an entry. onDestroy removes the listener
 * and drops the plugin.
 */
package com.dradenor.yike.mvp.hx.score.service;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.score.HxScoreConfig;
import com.dradenor.yike.mvp.hx.score.HxScorePlugin;
import com.dradenor.yike.mvp.hx.score.ScoreCommandListener;
import com.dradenor.yike.mvp.hx.score.ScoreUpdateCallback;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.mix.service.own.MixOwnVideoAvatarView;
import com.dradenor.yike.mvp.record.service.score.ScoreLog;
import com.dradenor.yike.mvp.record.service.score.ScoreReporter;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学分 服务化组件实现类
 */
@ComponentAlias(name = "学分")
public class ScoreComponentServiceImpl extends AbsComponentService implements ScoreComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HxScorePlugin scorePlugin;
    private UserStatusManager userStatusManager;
    private ScoreCommandListener scoreListener;
    private long classId;
    private long lessonId;


    public ScoreComponentServiceImpl(ComponentHost host, UserStatusManager userStatusManager, long classId, long lessonId) {
        super(host);
        this.userStatusManager = userStatusManager;
        this.classId = classId;
        this.lessonId = lessonId;
        // Runs last because it needs userStatusManager, classId and lessonId already set.
        initScorePlugin();
    }

    private void initScorePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40696, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
        long liveRoomId = RoomData.getLiveRoomId(classId, lessonId);
        // The chain dereferences classInfo and groupInfos, so class info for this class and lesson
        // must be loaded before the service is constructed.
        long groupId = ClassInfoProvider.getData(classId, lessonId).classInfo.groupInfos.groupId;
        // lessonId is passed as startTime, which is the value the plugin compares against each
        // message's lesson id.
        HxScoreConfig info = new HxScoreConfig(activity, lessonId, classId, liveRoomId, groupId);
        scorePlugin = new HxScorePlugin(info, new ScoreUpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notifyUserScoreUpdata(final List<HxStuCommonEncourage.UidListBean> uidData) {
                if (PatchProxy.proxy(new Object[]{uidData}, this, changeQuickRedirect, false, 40698, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (uidData != null) {
                    // Keyed by stream id, because the avatar views below are matched by their
                    // streamId field.
                    final Map<String, HxStuCommonEncourage.UidListBean> streamScores = new HashMap<>(uidData.size());
                    for (HxStuCommonEncourage.UidListBean uidData1 : uidData) {
                        // Entries without hasScore, or with totalScore 0, are skipped entirely.
                        // For example, hasScore true with totalScore 0 is neither recorded nor
                        // shown on any view.
                        if (uidData1.hasScore && uidData1.totalScore != 0) {
                            userStatusManager.updateUserScore(uidData1.uid, uidData1.score, uidData1.totalScore);

                            // For the current user, the two-argument overload is called as well,
                            // passing only the total.
                            if (uidData1.uid == LiveContext.getInstance().getUid()) {
                                ScoreLog.logger.e("ScoreComponentServiceImpl", "更新蒙层学分：" + uidData1.totalScore);
                                userStatusManager.updateUserScore(uidData1.uid, uidData1.totalScore);
                            }

                            // A user unknown to the manager still has the score recorded, but gets
                            // no map entry, so no view is updated for them. If two entries share a
                            // stream id, the later one overwrites the earlier.
                            UserStatusManager.UserItem student = userStatusManager.getUserInfoById(uidData1.uid);
                            if (student != null) {
                                streamScores.put(student.streamId, uidData1);
                            }
                        }
                    }
                    // The matcher does its work as side effects and returns false for each view it
                    // is given.
                    ViewFinder.findViews(activity.getWindow().getDecorView(), new ViewFinder.ViewMatcher() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean instanceOf(View v) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 40699, new Class[]{View.class}, Boolean.TYPE);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                            // The three instanceof checks are independent ifs, so a view that is
                            // an instance of more than one type runs every matching branch.
                            if (v instanceof HxLiveUserAvatarView) {
                                HxLiveUserAvatarView view = ((HxLiveUserAvatarView) v);
                                HxStuCommonEncourage.UidListBean uidListBean = streamScores.get(view.streamId);
                                if (uidListBean != null) {
                                    view.updateScore(classId, lessonId, uidListBean.score, uidListBean.totalScore);
                                }
                            }

                            if (v instanceof MixStudentAvatarView) {
                                MixStudentAvatarView view = ((MixStudentAvatarView) v);
                                HxStuCommonEncourage.UidListBean uidListBean = streamScores.get(view.streamId);
                                if (uidListBean != null) {
                                    ScoreLog.logger.e("ScoreComponentServiceImpl", "更新学生区域学分动效：" + uidListBean.uid + "更新学分：" + uidListBean.score);
                                    // The view refreshes itself, then animates the per-message
                                    // score rather than the total.
                                    view.updateScore();
                                    view.showAddScoreAnimation(uidListBean.score);
                                }
                            }

                            if (v instanceof MixOwnVideoAvatarView) {
                                MixOwnVideoAvatarView view = ((MixOwnVideoAvatarView) v);
                                HxStuCommonEncourage.UidListBean uidListBean = streamScores.get(view.streamId);
                                if (uidListBean != null) {
                                    // For the user's own video view, nothing is drawn here. The
                                    // score is forwarded to a ScoreReporter if one is registered,
                                    // and otherwise only logged.
                                    ScoreReporter service = ServiceLocator.getInstance().getService(ScoreReporter.class);
                                    ScoreLog.logger.e("ScoreComponentServiceImpl", "更新自己视频区域学分动效：" + uidListBean.uid + "更新学分：" + uidListBean.score + "总学分：" + uidListBean.totalScore);
                                    if (service != null) {
                                        service.reportScore(uidListBean.uid, uidListBean.score, uidListBean.totalScore);
                                    }
                                }
                            }

                            return false;
                        }
                    });
                }
            }
        });
        // The listener holds the plugin it forwards to, and is registered on that same plugin.
        scoreListener = new ScoreCommandListener(scorePlugin);
        scorePlugin.addSignalConsumer(scoreListener);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40697, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // scoreListener is not nulled, but with scorePlugin set to null below, a second onDestroy
        // skips removal.
        if (scorePlugin != null && scoreListener != null) {
            scorePlugin.removeSignalConsumer(scoreListener);
        }
        scorePlugin = null;
    }
}
