/*
 * Holds the pick-up state as one static int shared by the whole process, with helpers that compare
 * it to fixed codes. The constructor only passes plugin parameters to PluginParams and never
 * touches state.
 */
package com.dradenor.yike.mvp.plugin.plugin.floatingbutton.state;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

/**
 * 捡起
 */

public class PickUpState extends PluginParams {

    /**
     * Starts at 1000, the value isIdle checks; any writer changes what every helper returns.
     */
    public static int state = 1000;

    public static boolean isIdle() {
        return state == 1000;
    }

    public static boolean isPicked() {
        return state == 1006;
    }


    public static boolean isHidden() {
        return state == 1004;
    }

    public static boolean isClosed() {
        return state == 1005;
    }

    public PickUpState(LiveBaseActivity activity,
                       long childShowTime, long parentShowTime, PluginType pluginType) {
        super(activity, childShowTime, parentShowTime, pluginType);
    }
}
