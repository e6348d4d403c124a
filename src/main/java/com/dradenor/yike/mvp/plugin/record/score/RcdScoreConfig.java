/*
 * Holds the parameters the score plugin needs: the base activity, room and course ids, plus the
 * combined live room id and the class group id.
 */
package com.dradenor.yike.mvp.plugin.record.score;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public class RcdScoreConfig extends PluginParams {
    public long groupId;
    public long liveRoomId;

    public RcdScoreConfig(LiveBaseActivity activity, long roomId, long courseId, long liveRoomId, long groupId) {
        super(activity, roomId, courseId);
        this.groupId = groupId;
        this.liveRoomId = liveRoomId;
    }

}
