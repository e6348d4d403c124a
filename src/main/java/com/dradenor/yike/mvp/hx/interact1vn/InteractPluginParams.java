/*
 * Carries the hosting live activity and two long values unchanged into the base plugin params for
 * constructing InteractPlugin.
 */
package com.dradenor.yike.mvp.hx.interact1vn;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.BasePluginParams;

public class InteractPluginParams extends BasePluginParams {
    public InteractPluginParams(LiveBaseActivity liveBaseActivity, long firstValue, long secondValue) {
        super(liveBaseActivity, firstValue, secondValue);
    }
}
