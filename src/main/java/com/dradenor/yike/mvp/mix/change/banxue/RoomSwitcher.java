/*
 * Carries out one switch request for the current host. It compares the target room id with the
 * room currently loaded, and if they differ, it hands the bean and route to the live-room
 * activity's own switch logic.
 */
package com.dradenor.yike.mvp.mix.change.banxue;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;

public class RoomSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    private MvpHost roomContext;
    private long courseId;
    private long lessonId;

    public RoomSwitcher(MvpHost roomContext) {
        this.roomContext = roomContext;
        this.activity = roomContext.getActivity();
        courseId = roomContext.getMvpData().courseId;
        lessonId = roomContext.getMvpData().lessonId;
    }

    public void switchRoom(SwitchBean bean, String route) {
        if (PatchProxy.proxy(new Object[]{bean, route}, this, changeQuickRedirect, false, 41159, new Class[]{SwitchBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The room id is read from the host data on each call rather than cached, so it reflects
        // any earlier switch.
        MvpData data = roomContext.getMvpData();
        EnterRoomStatistics.logInfo("切换教室：newLiveRoomId =" + bean.toLiveRoomId + "，curLiveRoomId=" + data.liveRoomId);
        // Equal ids mean the user is already in that room, so the request is only logged; for
        // example, toLiveRoomId 5 with liveRoomId 5 is dropped. Otherwise the host must be an
        // AbsLiveRoomActivity, or the cast throws.
        if (data.liveRoomId == bean.toLiveRoomId) {
            EnterRoomStatistics.logIgnored("切换教室：roomId相同，过滤");
        } else {
            ((AbsLiveRoomActivity) roomContext).readSavedFlags().switchRoom(bean, route);
        }
    }


}
