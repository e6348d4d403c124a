/*
 * Consumes live signals of the one command type in commandIds, turns each payload into a switch
 * request and passes it to the target. Signals are skipped while the room mode for this course and
 * lesson is the view mode. Payloads without a positive target room id or a non-empty route are
 * dropped.
 */
package com.dradenor.yike.mvp.mix.change.banxue;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

public class SwitchCommandHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The command types this consumer subscribes to, returned by getSignalTypes.
     */
    private static int[] commandIds = {31055};
    private RoomSwitchTarget roomSwitchTarget;
    private long courseId;
    private long lessonId;

    public SwitchCommandHandler(RoomSwitchTarget roomSwitchTarget, long courseId, long lessonId) {
        this.roomSwitchTarget = roomSwitchTarget;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    @Override
    public void handleData(int cmd, JSONObject object) {
        if (PatchProxy.proxy(new Object[]{new Integer(cmd), object}, this, changeQuickRedirect, false, 41166, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The target is fixed at construction; if it is null, every signal is a no-op.
        if (roomSwitchTarget == null) {
            return;
        }
        // Room mode is looked up on each signal, not cached, so a mode change applies to the next
        // command.
        boolean isViewMode = RoomData.getCurrentRoomMode(courseId, lessonId) == 1;
        EnterRoomStatistics.logEvent("收到切课信令31055,是否旁听：" + isViewMode + ",信令数据：" + object.toString());
        if (isViewMode) {
            EnterRoomStatistics.logIgnored("旁听学生收到切课信令，不处理 return");
            return;
        }

        SwitchBean bean = new SwitchBean();
        // optLong and optString fall back to 0 and an empty string for missing keys, which the
        // check below rejects; for example, {"toLiveRoomId": 0, "appRouter": "x"} is dropped.
        bean.toLiveRoomId = object.optLong("toLiveRoomId");
        String route = object.optString("appRouter");
        if (!TextUtils.isEmpty(route) && bean.toLiveRoomId > 0) {
            roomSwitchTarget.switchRoom(bean, route);
        }

    }

    @Override
    public int[] getSignalTypes() {
        return commandIds;
    }

    @Override
    public boolean filter(int i) {
        return false;
    }
}
