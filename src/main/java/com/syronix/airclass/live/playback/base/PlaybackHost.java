package com.syronix.airclass.live.playback.base;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything a recorded lesson's page is built from: the lesson and room, the chat state recorded
 * with it, the player's sizes and the videos (one per live room). The server sends it for a
 * playback (see {@link com.baidu.homework.livecommon.liveroom.LiveRoomLoader}); a page opened with
 * a plain address builds it itself.
 */
public class PlaybackHost {
    public long courseId;
    public long lessonId;
    public long liveRoomId;
    /** The chat room of the recording. */
    public long roomId;
    public long classId;
    public long groupId;
    public long userId;
    public long teacherUid;
    public long assistantUid;
    public long policyId;
    public long liveStage;
    public long startTime;
    public String courseName = "";
    public String lessonName = "";

    /** The node (chapter) whose chat the page joins; isNode 1 uses nodeId, else fallbackNodeId. */
    public Lessonstatus.NodeData nodeInfo = new Lessonstatus.NodeData();
    public long fallbackNodeId;
    /** The long-connection configuration of the recording's room (applied as given). */
    public Object liveConfig;
    public Object debugConfig;

    /** The shut-up level the chat starts with. */
    public int roomType;
    /** Shut-up details of the room and of the chat feature. */
    public Signalrestore.FeatureStatus.Chat roomMode = new Signalrestore.FeatureStatus.Chat();
    public Signalrestore.FeatureStatus.Chat chatFeatureStatus = new Signalrestore.FeatureStatus.Chat();
    public int shutupStatus;
    public ArrayList<String> hotWords = new ArrayList<>();

    /** The page shows the live chat room (chatEnabled) or, failing that, the recorded messages. */
    public boolean chatEnabled;
    public boolean messageEnabled = true;
    /** Ids the recorded messages are asked with. */
    public long playbackId;
    public int roleType;
    public String sessionId = "";

    public PlayerConfig playerConfig = new PlayerConfig();
    /** The address of the recording to play. */
    public String videoUrl = "";
    public List<Videomap> videomapList = new ArrayList<>();

    /** Sizes of the teacher's (avatar) video and the decoder choice. */
    public static class PlayerConfig {
        public int avatarWidth;
        public int avatarHeight;
        public int hardDecodeSwitch;
    }
}
