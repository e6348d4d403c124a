/*
 * Consumes long-connection signals of the twelve types returned by getSignalTypes(). Most become
 * updates on the UserStatusManager given to the constructor, while 36211 and 36212 change the
 * BranchView found through ServiceLocator. handleData() picks a branch by type: some read fields
 * straight from jsonObj, others parse the raw data string of the current message into a bean
 * through JsonUtil. The manager may be null, since every branch checks it before use, and the
 * parser then only logs and parses. The type list and the branches cover the same twelve types.
 */
package com.dradenor.yike.mvp.video.lcs;

import com.baidu.homework.common.net.model.v1.InteractResultLcsBean;
import com.baidu.homework.common.net.model.v1.LabelBean;
import com.baidu.homework.common.net.model.v1.UserMuteAudioBean;
import com.baidu.homework.common.net.model.v1.UserMuteVideoBean;
import com.baidu.homework.common.net.model.v1.UserScoreLcsBean;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.plugin.meeting.MeetingUserState;
import com.dradenor.yike.mvp.plugin.plugin.branch.view.BranchView;
import com.dradenor.yike.mvp.plugin.plugin.branch.model.BranchData;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import org.json.JSONObject;

public class LcsMessageParser extends BaseSignalConsumer {
    private static final String logTag = "O000000o";

    public static Logger logger16 = new Logger("lcs_parse", true);

    private UserStatusManager userStatusManager;

    public static ChangeQuickRedirect changeQuickRedirect;

    public LcsMessageParser(UserStatusManager userStatusManager) {
        this.userStatusManager = userStatusManager;
    }

    @Override
    public void handleData(int type, JSONObject jsonObj) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), jsonObj}, this, changeQuickRedirect, false, 51075, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Raw JSON text of the signal being handled; the bean-parsing branches read this rather
        // than jsonObj.
        String data = getCurrentMessage().data;
        if (37001 == type) {
            if (null == jsonObj) {
                return;
            }
            // optInt and optString fall back to 0 and "" for missing keys, so
            // {"streamId":"s1","onlineStatus":1} updates s1 with streamStatus, videoStatus and
            // score all 0, and streamId is never null at the equals call below.
            int onlineStatus = jsonObj.optInt("onlineStatus");
            int streaStatus = jsonObj.optInt("streamStatus");
            String streamId = jsonObj.optString("streamId");
            int videoStatus = jsonObj.optInt("videoStatus");
            int score = jsonObj.optInt("score");
            int role = jsonObj.optInt("role");
            logger16.e(logTag, "live 收到" + type + "长连接信令 --data: " + data);
            MvpMessageDispatcher.logger.e(logTag, "id:" + type);
            MvpMessageDispatcher.logger.e(logTag, "streamId = " + streamId + ", onlineStatus = " + onlineStatus + ", streamStatus = " + streaStatus);
            // A signal about the user's own stream returns before any update.
            if (userStatusManager != null && streamId.equals(userStatusManager.getOwnUserInfo().streamId)) {
                MvpMessageDispatcher.logger.e(logTag, "message: " + "37001" + "\t自己的流跳过！");
                return;
            }
            if (userStatusManager != null) {
                userStatusManager.updateUserInfo(streamId, onlineStatus, streaStatus, videoStatus, score);
            }
        } else if (37003 == type) {
            logger16.e(logTag, "live 收到" + type + "长连接信令 --data: " + data);
            InteractResultLcsBean bean = JsonUtil.getJsonParser().fromJson(data, InteractResultLcsBean.class);
            if (userStatusManager != null) {
                // Every 37003 result is passed on with RESULT_FINISH_VIEW and the flag true.
                userStatusManager.updateInteractResultStaus(bean, LottieAnimationType.RESULT_FINISH_VIEW, true);
            }
        } else if (37004 == type) {
            if (jsonObj != null) {
                // Acts only when the key is present: cameraStatus 1 means on, any other value,
                // such as 0 or 2, means off, and a payload without the key leaves the teacher
                // camera state as it was.
                if (jsonObj.has("cameraStatus")) {
                    int cameraStatus = jsonObj.optInt("cameraStatus");
                    if (userStatusManager != null) {
                        userStatusManager.updateTeacherCameraStat(cameraStatus == 1);
                    }
                }
            }
        } else if (37006 == type) {
            if (null == jsonObj) {
                return;
            }
            logger16.e(logTag, "live 收到" + type + "长连接信令");
            logger16.e(logTag, data);
            // Builds a new user entry; the JSON key "pos" fills position, and a missing uid
            // becomes 0.
            UserStatusManager.UserItem item = new UserStatusManager.UserItem();
            item.uid = jsonObj.optLong("uid");
            item.nickName = jsonObj.optString("nickName");
            item.avatar = jsonObj.optString("avatar");
            item.streamId = jsonObj.optString("streamId");
            item.onlineStatus = jsonObj.optInt("onlineStatus");
            item.position = jsonObj.optInt("pos");
            if (userStatusManager != null) {
                userStatusManager.addUser(item);
            }
        } else if (31009 == type) {
            if (null == jsonObj) {
                return;
            }
            // The default of -1 keeps a missing status apart from an explicit 0; -1 is still
            // passed to updateLessonStatus.
            int lessonStatus = jsonObj.optInt("curLessonStatus", -1);
            long timeStamp = jsonObj.optLong("timeStamp");
            MvpController.logger.e(logTag, "id:" + type + ", live 收到长连接信令 -- 课程状态 ... " + lessonStatus);
            if (userStatusManager != null) {
                userStatusManager.updateLessonStatus(lessonStatus);
            }
        } else if (31060 == type) {
            MeetingUserState status = JsonUtil.getJsonParser().fromJson(data, MeetingUserState.class);
            // From here on, a bean that parses to null skips the update.
            if (userStatusManager != null && status != null) {
                userStatusManager.meetingUpdateUserStatus(status);
            }
        } else if (31027 == type) {
            logger16.e(logTag, "live 收到31027长连接信令: " + data);
            UserScoreLcsBean bean = JsonUtil.getJsonParser().fromJson(data, UserScoreLcsBean.class);
            if (userStatusManager != null && bean != null) {
                // Only uid and totalScore from the bean reach the manager.
                userStatusManager.updateUserScore(bean.uid, bean.totalScore);
            }
        } else if (37007 == type) {
            UserMuteAudioBean bean = JsonUtil.getJsonParser().fromJson(data, UserMuteAudioBean.class);
            if (userStatusManager != null && bean != null) {
                userStatusManager.updateAudioState(bean, true);
            }
        } else if (37008 == type) {
            logger16.e(logTag, "live 收到 37008 长连接信令, 开始处理视频");
            UserMuteVideoBean bean = JsonUtil.getJsonParser().fromJson(data, UserMuteVideoBean.class);
            if (userStatusManager != null && bean != null) {
                userStatusManager.updateVideoState(bean);
            }
        } else if (52001 == type) {
            logger16.e(logTag, "live 收到52001长连接信令");
            LabelBean bean = JsonUtil.getJsonParser().fromJson(data, LabelBean.class);
            if (userStatusManager != null && bean != null) {
                userStatusManager.updateUserTitle(bean);
            }
        } else if (36211 == type) {
            logger16.e(logTag, "live 收到 36211 长连接信令, 开始处理开始口播");
            // Arrival is traced before handling and consumption after it; an exception while
            // parsing or showing jumps to the catch, so such a signal has an arrival trace but no
            // consumed trace.
            try {
                LiveSignal signal = getCurrentMessage();
                if (signal != null) {
                    SignalTraceCollector.traceNaContainerArrival(signal);
                }

                BranchData branchData = JsonUtil.getJsonParser().fromJson(data, BranchData.class);
                if (branchData != null) {
                    BranchView branchView = ServiceLocator.getInstance().getService(BranchView.class);
                    // With no BranchView registered nothing is shown, yet the signal is still
                    // traced as consumed.
                    if (branchView != null) {
                        // The view's progress is cast to int before being passed with the branch
                        // data, so any fractional part is dropped, e.g. 12.7 becomes 12.
                        branchView.showStatusAt(branchData, (int) branchView.getProgress());
                    }
                }

                if (signal != null) {
                    SignalTraceCollector.traceNaConsumed(signal);
                }
            } catch (Exception e) {
                logger16.e(logTag, "live 收到 36211 长连接信令, 异常");
            }
        } else if (36212 == type) {
            logger16.e(logTag, "live 收到 36212 长连接信令, 开始处理结束口播");
            // Same trace-and-catch pattern as 36211, except that showStatus takes no progress
            // value.
            try {
                LiveSignal signal = getCurrentMessage();
                if (signal != null) {
                    SignalTraceCollector.traceNaContainerArrival(signal);
                }

                BranchData branchData = JsonUtil.getJsonParser().fromJson(data, BranchData.class);
                if (branchData != null) {
                    BranchView branchView = ServiceLocator.getInstance().getService(BranchView.class);
                    if (branchView != null) {
                        branchView.showStatus(branchData);
                    }
                }

                if (signal != null) {
                    SignalTraceCollector.traceNaConsumed(signal);
                }
            } catch (Exception e) {
                logger16.e(logTag, "live 收到 36212 长连接信令, 异常");
            }
        }
    }

    @Override
    public int[] getSignalTypes() {
        // These types match the branches of handleData() one to one, and their order here has no
        // effect on which branch runs.
        return new int[]{
                31009,
                37001,
                37003,
                37006,
                37004,
                52001,
                31027,
                37007,
                37008,
                36211,
                36212,
                31060,
        };
    }

    @Override
    public boolean filter(int id) {
        // Returns false for every id without looking at it.
        return false;
    }
}
