/*
 * Builds fake mic-up and mic-off signals as JSON and dispatches them as video messages through
 * MvpMessageDispatcher. raiseMic records the user it raised, and lowerMic later reads that user,
 * so lowerMic does nothing until raiseMic has run. When raiseMic gives the teacher a stream ID, it
 * remembers that ID so lowerMic can clear it again.
 */
package com.dradenor.yike.mvp.playback.test;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.VideoMicOffLcs;
import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.List;

/**
 * @description 辅助类用于处理关于连麦的操作
 */
public class MicLinkHelper {

    final InteractControlCallback callback;
    /**
     * Last user passed to raiseMic; null until the first raise, and never reset by lowerMic.
     */
    UserStatusManager.UserItem currentUser;
    /**
     * Holds the stream ID that raiseMic gave the teacher; lowerMic clears the teacher's stream
     * only when this is non-empty.
     */
    String savedTeacherStreamId;



    MicLinkHelper(InteractControlCallback callback) {
        this.callback = callback;
        savedTeacherStreamId = null;
    }


    void raiseMic(UserStatusManager.UserItem user ) {

        currentUser = user;

        MediaMessage mediaMessage = new MediaMessage();
        mediaMessage.isFake = true;
        mediaMessage.sig_no = 36011;

        VideoMicUpLcs micUpLcs = new VideoMicUpLcs();
        micUpLcs.roomId = callback.activity.getRoomContext().getRoomInfo().roomId;
        micUpLcs.groupId = callback.activity.getRoomContext().getRoomInfo().groupId;
        micUpLcs.toDissRoomId = 123456;
        micUpLcs.bizType = 2;
        // The shared user object's interactId is incremented in place and the new value is sent;
        // lowerMic increments it again, so an ID of 5 sends 6 on raise and 7 on lower.
        micUpLcs.interacId = user.interactId += 1;
        micUpLcs.studentUid = user.uid;
        micUpLcs.streamId = user.streamId;
        micUpLcs.nickName = user.nickName;
        micUpLcs.score = user.score;
        micUpLcs.audiostatus = 0;
        micUpLcs.videostatus = 1;
        // The teacher stream is touched only when the teacher has no stream ID yet.
        if (TextUtils.isEmpty(callback.activity.getRoomContext().getUserStatusManager().getTeacherInfo().streamId)){

            List<UserStatusManager.UserItem> userList = callback.activity.getRoomContext().getUserStatusManager().getUserList();

            // 老师没有流时, 若有其他在线推流的用户, 则给老师设置本地流ID
            for (UserStatusManager.UserItem oneUser : userList) {
                // Only users with both online and stream status equal to 1 count.
                if (oneUser.onlineStatus !=1 || oneUser.streamStatus != 1 ){
                    continue;
                }

                // The raised user does not count, matched by stream ID, so user.streamId must be
                // non-null here.
                if (user.streamId.equals(oneUser.streamId)){
                    continue;
                }

                // The first qualifying user only proves that someone else is streaming; the ID
                // given to the teacher is the raised user's localTeacherStreamId, not that user's.
                savedTeacherStreamId = user.localTeacherStreamId;
                callback.activity.getRoomContext().getUserStatusManager().getTeacherInfo().streamId= savedTeacherStreamId;
                break;
            }

        }

        String msgData = JsonUtil.getGson().toJson(micUpLcs);
        mediaMessage.msg = msgData;

        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);

    }

    void lowerMic(){

        // Without a prior raiseMic there is no user to lower, so no signal is sent.
        if (currentUser == null) {
            return;
        }

        // The teacher's stream ID is reset only if raiseMic set it, which leaves a stream ID the
        // teacher already had unchanged.
        if (!TextUtils.isEmpty(savedTeacherStreamId)) {
            callback.activity.getRoomContext().getUserStatusManager().getTeacherInfo().streamId = null;
            savedTeacherStreamId = null;
        }

        MediaMessage mediaMessage = new MediaMessage();
        mediaMessage.isFake = true;
        mediaMessage.sig_no = 36012;

        VideoMicOffLcs micOffLcs = new VideoMicOffLcs();
        micOffLcs.roomId = callback.activity.getRoomContext().getRoomInfo().roomId;
        micOffLcs.groupId = callback.activity.getRoomContext().getRoomInfo().groupId;
        micOffLcs.toDissRoomId = 123456;
        micOffLcs.interacId = currentUser.interactId += 1;
        micOffLcs.streamId = currentUser.streamId;

        String msgData = JsonUtil.getGson().toJson(micOffLcs);
        mediaMessage.msg = msgData;

        MvpMessageDispatcher.getInstance().dispatchVideoMessage(mediaMessage);
    }
}
