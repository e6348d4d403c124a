/*
 * Turns class-switch signal 31050 into a SwitchBean and passes it to the ClassSwitchListener. Each
 * signal is logged first. It is dropped when the current room mode for the course and lesson is 1;
 * otherwise it is parsed, tagged with the RoomData isNm flag and sent to switchClassroom.
 */
package com.dradenor.yike.mvp.change;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * 处理切课信令
 */
public class SignalSwitchHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only signal type this consumer registers for, returned by getSignalTypes.
     */
    private static int[] signalCodes = {31050};
    private ClassSwitchListener listener;
    private long courseId;
    private long lessonId;

    public SignalSwitchHandler(ClassSwitchListener listener, long courseId, long lessonId) {
        this.listener = listener;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    @Override
    public void handleData(int code, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), json}, this, changeQuickRedirect, false, 37923, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null){
            EnterRoomStatistics.logInfo("收到切课信令31050,是否旁听："
                    +(RoomData.getCurrentRoomMode(courseId,lessonId)== 1)+",信令数据："+json.toString());
            // Room mode 1 is the auditing-student case named in the log, and such students ignore
            // the switch.
            if (RoomData.getCurrentRoomMode(courseId, lessonId) == 1){
                EnterRoomStatistics.logSkip("旁听学生收到切课信令，不处理 return");
                return;
            }
            final boolean isNm = RoomData.isNm(courseId, lessonId);
            SwitchBean switchBean = SwitchBean.convertSignal(json);
            // isNm comes from RoomData when the signal arrives, not from the payload.
            // RoomSwitchController uses it to decide whether to call changeRoom and clear
            // signalData.
            switchBean.isNm = isNm;
            listener.switchClassroom(switchBean);
        }
    }

    @Override
    public int[] getSignalTypes() {
        return signalCodes;
    }

    @Override
    public boolean filter(int code) {
        return false;
    }
}
