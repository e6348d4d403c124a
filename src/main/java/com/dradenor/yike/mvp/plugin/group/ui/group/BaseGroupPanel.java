package com.dradenor.yike.mvp.plugin.group.ui.group;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

/**
 * Base of the grouping panel shown when grouping is over: a group view with the entry params, the
 * activity and the container.
 */
public abstract class BaseGroupPanel extends BaseGroupView {
    public BaseGroupPanel(LiveRoomEntryParams liveContext, ViewGroup container) {
        super(liveContext, container);
    }
}
