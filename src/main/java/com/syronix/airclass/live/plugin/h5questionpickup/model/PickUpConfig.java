package com.syronix.airclass.live.plugin.h5questionpickup.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The lesson of the courseware question that can be "picked up" (folded into a floating button
 * and opened again).
 */
public class PickUpConfig extends LivePluginData {

    /** 1 when the current question is an interaction with talk (its close asks first). */
    public static int pickUpType;

    public long extraId;

    public PickUpConfig(LiveBaseActivity activity, long lessonId, long courseId, long extraId, PluginType type) {
        super(activity, lessonId, courseId, type);
        this.extraId = extraId;
    }

    public static boolean isInteractive() {
        return pickUpType == 1;
    }
}
