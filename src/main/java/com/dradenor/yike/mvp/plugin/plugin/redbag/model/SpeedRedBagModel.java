/*
 * Data for one red-packet interaction: id, time, type (NORMAL_REDBAG or SPEED_REDBAG), theme text
 * and speed-mode progress settings. RedbagPanelView.show reads only theme and interactid. The
 * nested bean and its key-point list start non-null and empty, so readers need no null check
 * unless they are reassigned.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.model;

import com.baidu.homework.livecommon.lcs.LcsData;

import java.util.ArrayList;
import java.util.List;

public class SpeedRedBagModel {
    public static final int NORMAL_REDBAG = 1;
    public static final int SPEED_REDBAG = 2;

    public long interactid;
    public int time;
    public int type; // 1表示普通红包主动发放出现出现，2表示极速版答题出现
    public int bizType;
    public int interactui = 0;
    public long packageId = 0;
    public String theme = "";
    public SpeedPacketInfoBean speedPacketInfo = new SpeedPacketInfoBean();
    public LcsData lcsModel;

    public static class SpeedPacketInfoBean {
        public int progressMaxCount;
        public List<ProgressKeyPointBean> progressKeyPoint = new ArrayList<>();

        public static class ProgressKeyPointBean {
            public int tapCount;
            public int pointScore;
        }
    }
}
