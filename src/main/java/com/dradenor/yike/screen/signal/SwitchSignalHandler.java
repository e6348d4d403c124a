/*
 * Consumer for signal 31050 only, bound to one LiveRoomActivity. On each signal it logs the data,
 * then reads the saved course and lesson ids from the activity. When the room mode for those ids
 * is 1, it records the skip and stops. Otherwise it converts the JSON into a SwitchBean and asks
 * the activity to switch room, passing the current ids. Nothing runs when the activity is null or
 * a Robust patch handles the call.
 */
package com.dradenor.yike.screen.signal;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.screen.LiveRoomActivity;

import org.json.JSONObject;

public class SwitchSignalHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static int[] supportedSignals = {31050};
    private LiveRoomActivity activity;

    public SwitchSignalHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleData(int sigNo, JSONObject dataObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(sigNo), dataObject}, this, changeQuickRedirect, false, 51686, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        logger.e("changeClass", "收到切课信令31050：" + dataObject.toString());
        // The mode is looked up from the activity's saved flags on every signal, not from the
        // signal data.
        boolean isFamiliarRoom = RoomData.getCurrentRoomMode(activity.readSavedFlags().courseId, activity.readSavedFlags().lessonId) == 1;
        EnterRoomStatistics.logEvent("收到切课信令31050,是否旁听：" + isFamiliarRoom + ",信令数据：" + dataObject.toString());
        if (isFamiliarRoom) {
            EnterRoomStatistics.logEventSkipped("旁听学生收到切课信令，不处理 return");
            return;
        }
        SwitchBean bean = SwitchBean.convertSignal(dataObject);
        // The saved flags are read again here, so switchRoom gets the ids that are current at this
        // moment, together with the converted bean.
        activity.switchRoom(activity.readSavedFlags().courseId, activity.readSavedFlags().lessonId, bean);
    }

    @Override
    public int[] getSignalTypes() {
        return supportedSignals;
    }

    @Override
    public boolean filter(int signo) {
        return false;
    }

}
